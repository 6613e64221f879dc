/*
 * Checks MainActivity, the panel the launcher opens: the memory gauge and boost, the games grid
 * and its add cell, when the banner shows, the skipped-ad counter and its dialog, the site link,
 * and closing on a touch outside the panel. setUp runs AsyncTasks inline, reports 250 MB free of
 * 1000 MB, installs a game and a plain app and clears held purchases; tearDown idles the main
 * looper. launch opens the activity the manifest names as launcher, and the cast fails the test if
 * that is not MainActivity.
 */
package com.ixlezo.gamebooster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ixlezo.gamebooster.Device;
import com.ixlezo.gamebooster.R;

import core.content.Preference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

	/**
	 * With C.toSizeFormat's steps of 1024, 250 * MB prints as "250.0 MB", the figure the boost
	 * test expects.
	 */
	static final long MB = 1024 * 1024;

	@Before
	public void setUp() {
		Device.inlineAsyncTasks();
		Device.memory(250 * MB, 1000 * MB);
		Device.install("com.example.racer", "Racer", Device.GAME, true);
		Device.install("com.example.chat", "Chat", 0, true);
		// Purchases held by an earlier test would otherwise count as bought in this one.
		com.android.billingclient.api.Store.clear();
	}

	/** ButterKnife's click debounce is let go on the main looper; a run that stops before leaves it held. */
	@After
	public void tearDown() {
		Device.idle();
	}

	/** Starts the launcher activity that the manifest names, as Android does when the app opens. */
	static MainActivity launch() throws Exception {
		Intent launch = Device.context().getPackageManager().getLaunchIntentForPackage(Device.context().getPackageName());
		// Going through the package manager's launch intent checks the manifest's launcher entry
		// rather than naming the class directly.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		Device.idle();
		return activity;
	}

	static String text(View view) {
		return ((android.widget.TextView) view).getText().toString();
	}

	@Test
	public void launcherShowsMemoryGamesAndAds() throws Exception {
		Preference.from(Device.context()).set("SET_GAMES_TO_BOOST", Arrays.asList("com.example.chat"));
		MainActivity activity = launch();
		// 250 MB free of 1000 MB leaves 750 MB in use, which the gauge shows as 75%.
		assertEquals("75%", text(activity.percent.text));
		assertEquals(activity.getString(R.string.ready_to_boost), text(activity.boostText));
		// Three cells: Chat from the saved list, Racer found as a game, then the add cell, whose
		// package name is "add_new", last.
		assertEquals(3, activity.grid.getAdapter().getCount());
		assertEquals("Chat", activity.foundPackages.get(0).appName);
		assertEquals("Racer", activity.foundPackages.get(1).appName);
		assertEquals("add_new", activity.foundPackages.get(2).packageName);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void offlineOrPremiumHidesTheBanner() throws Exception {
		Device.online(false);
		// Offline alone hides the banner; the second launch hides it for premium while online.
		assertEquals(View.GONE, launch().adView.getVisibility());
		Device.online(true);
		Preference.from(Device.context()).set("SET_PREMIUM_TOKEN", "token");
		com.android.billingclient.api.Store.hold("premiumgb", "token");
		// The stored token matches a held purchase of premiumgb, which makes this launch premium.
		assertEquals(View.GONE, launch().adView.getVisibility());
	}

	@Test
	public void purchaseCheckClearsAStaleToken() throws Exception {
		Preference.from(Device.context()).set("SET_PREMIUM_TOKEN", "stale");
		MainActivity activity = launch();
		// A stored token with no matching held purchase does not count, so the banner shows.
		assertFalse(activity.isPremium());
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void tapBoostsAndShowsTheFreedMemory() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.title).performClick();
		// "..." shows while the boost runs; the kill has already happened because AsyncTasks run
		// inline.
		assertEquals("...", text(activity.percent.text));
		assertEquals("com.example.chat", Device.lastKilled());
		// Free memory rises to 500 MB before idling, so the result reads 50% in use and 500 minus
		// 250 gives "250.0 MB freed".
		Device.memory(500 * MB, 1000 * MB);
		Device.idle();
		assertEquals("50%", text(activity.percent.text));
		assertEquals("250.0 MB freed", text(activity.boostText));

		activity.boostText.performClick();
		// A second tap after a boost only shows the already-optimized toast.
		assertEquals(activity.getString(R.string.already_optimized), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boostSparesTheWhiteListAndNeverShowsLessThanZero() throws Exception {
		Preference.from(Device.context()).set("SET_WHITE_LIST", Arrays.asList("com.example.chat"));
		MainActivity activity = launch();
		activity.percent.performClick();
		// Free memory falls from 250 MB to 200 MB, a freed figure of minus 50 MB that is shown as
		// "0 B freed".
		Device.memory(200 * MB, 1000 * MB);
		Device.idle();
		assertEquals("com.example.racer", Device.lastKilled());
		assertEquals("0 B freed", text(activity.boostText));
	}

	@Test
	public void addNewCellStoresTheChosenGames() throws Exception {
		MainActivity activity = launch();
		// The add cell is the last position; null is passed as the view because only the position
		// is used here.
		activity.grid.performItemClick(null, activity.grid.getAdapter().getCount() - 1, 0);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AppListActivity.class.getName(), request.intent.getComponent().getClassName());

		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick leaves the grid at Racer plus the add cell.
		assertEquals(2, activity.grid.getAdapter().getCount());

		Intent data = new Intent().putExtra(AppListActivity.EXTRA_SELECTED_PACKAGES, new ArrayList<>(Arrays.asList("com.example.chat")));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		assertEquals(Arrays.asList("com.example.chat"), activity.pref.getList("SET_GAMES_TO_BOOST", String.class));
		// The returned Chat is saved as the games list and added to the grid, giving three cells
		// again.
		assertEquals(3, activity.grid.getAdapter().getCount());
	}

	@Test
	public void gameCellStartsTheBoostScreenAndCountsSkippedAds() throws Exception {
		MainActivity activity = launch();
		activity.grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BoostAppActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.racer", started.getStringExtra("EXTRA_PACKAGE_NAME"));
		assertTrue(activity.isFinishing());
		// A start without the ad dialog raises the skipped-ad count from 0 to 1.
		assertEquals(1, (int) activity.pref.get("SET_SKIPPED_AD_COUNT_2", 0));
	}

	@Test
	public void fifthStartShowsTheAdDialogOnlyOnceThenTheBoostScreen() throws Exception {
		// A count of 5 makes this start show the ad dialog instead of the boost screen.
		Preference.from(Device.context()).set("SET_SKIPPED_AD_COUNT_2", 5);
		MainActivity activity = launch();
		activity.grid.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.dismiss();
		// The dismiss listener is dispatched on the main looper; after it the boost screen starts
		// and the count is reset to 0.
		Device.idle();
		assertEquals(BoostAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, (int) activity.pref.get("SET_SKIPPED_AD_COUNT_2", -1));

		// Setting 5 again on the same activity no longer brings the dialog: the latest dialog is
		// still the dismissed one and the boost screen starts directly.
		activity.pref.set("SET_SKIPPED_AD_COUNT_2", 5);
		activity.grid.performItemClick(null, 0, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(BoostAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void surfLinkOpensTheSite() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.surfplus).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://link.example/app", view.getDataString());
	}

	@Test
	public void touchOutsideThePanelClosesIt() throws Exception {
		MainActivity activity = launch();
		int[] at = new int[2];
		activity.layout.getLocationOnScreen(at);
		// A point 5 px inside the panel's top-left corner keeps the activity; 5 px above that
		// corner finishes it.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		assertFalse(activity.isFinishing());
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] - 5, 0));
		assertTrue(activity.isFinishing());
	}
}
