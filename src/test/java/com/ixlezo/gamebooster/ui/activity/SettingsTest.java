/*
 * Robolectric tests open the settings screen the way a user does, through the panel's settings
 * button, and check how the whitelist row and the premium switch write to preferences and change
 * the ad view. setUp fixes device memory figures and clears the Store's held purchases. tearDown
 * idles the device and clears Store again, so held purchases don't carry into the next test. Tests
 * that need stored values or held purchases seen at creation seed them before calling open().
 */
package com.ixlezo.gamebooster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.Store;
import com.ixlezo.gamebooster.Device;
import com.ixlezo.gamebooster.R;

import core.content.Preference;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Device.inlineAsyncTasks();
		Device.memory(500, 1000);
		Store.clear();
	}

	@After
	public void tearDown() {
		Device.idle();
		Store.clear();
	}

	/** Opened from the panel's settings button, as the user does. */
	static SettingsActivity open() throws Exception {
		MainActivity panel = PanelTest.launch();
		panel.settings.performClick();
		// The click only queues the settings intent, so it is read back from the panel's shadow
		// and passed to buildActivity; the screen then starts with the same extras the panel sent.
		Intent intent = shadowOf(panel).getNextStartedActivity();
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	@Test
	public void whiteListRowStoresTheChosenApps() throws Exception {
		Preference.from(Device.context()).set("SET_WHITE_LIST", Arrays.asList("com.example.chat"));
		SettingsActivity activity = open();
		activity.set_whitelist.spinner.performClick();
		// The spinner click starts the app picker for a result, and the assert checks that the
		// stored whitelist is passed in as the preselected packages.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Arrays.asList("com.example.chat"), request.intent.getSerializableExtra(AppListActivity.EXTRA_SELECTED_PACKAGES));

		Intent data = new Intent().putExtra(AppListActivity.EXTRA_SELECTED_PACKAGES, new ArrayList<>(Arrays.asList("com.example.notes")));
		// A RESULT_OK reply replaces the stored whitelist entirely: "com.example.chat" is gone and
		// only "com.example.notes" is left.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		assertEquals(Arrays.asList("com.example.notes"), activity.pref.getList("SET_WHITE_LIST", String.class));

		activity.onSupportNavigateUp();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void boughtPremiumIsStoredAndHidesTheAds() throws Exception {
		SettingsActivity activity = open();
		// The purchase is held only after the screen is open, so the ads start visible and only
		// the switch click picks up "token-1".
		Store.hold("premiumgb", "token-1");
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		activity.set_premium.check.performClick();
		assertEquals("token-1", activity.pref.get("SET_PREMIUM_TOKEN", ""));
		assertEquals(activity.getString(R.string.thanks_for_support), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.adView.getVisibility());
	}

	@Test
	public void premiumSwitchGoesBackOffWhenUnpaidOrOffline() throws Exception {
		SettingsActivity activity = open();
		// With nothing held in Store, the click leaves the switch off and still enabled, and no
		// token is stored.
		activity.set_premium.check.performClick();
		assertFalse(activity.set_premium.isChecked());
		assertTrue(activity.set_premium.check.isEnabled());
		assertEquals("", activity.pref.get("SET_PREMIUM_TOKEN", ""));

		// Offline, the same click also leaves the switch off and shows the check_connection toast
		// instead.
		Device.online(false);
		activity.set_premium.check.performClick();
		assertFalse(activity.set_premium.isChecked());
		assertEquals(activity.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void premiumAlreadyShowsTheSwitchOnAndLocked() throws Exception {
		// Both a stored token and a matching held purchase exist before opening, so creation alone
		// shows the switch on and locked and hides the ads.
		Preference.from(Device.context()).set("SET_PREMIUM_TOKEN", "token-1");
		Store.hold("premiumgb", "token-1");
		SettingsActivity activity = open();
		assertTrue(activity.set_premium.isChecked());
		assertFalse(activity.set_premium.check.isEnabled());
		assertEquals(View.GONE, activity.adView.getVisibility());
	}
}
