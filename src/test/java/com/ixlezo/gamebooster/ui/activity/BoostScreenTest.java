/*
 * Checks the screen that boosts before launching a game. Background tasks go to a paused executor
 * and frames are paused, so a test decides when work runs: boost() moves the main clock, runs the
 * queued background work, then moves the clock on until the launch. open builds the activity from
 * the very intent BoostAppActivity.start sends. The tests cover the title and banner, which
 * package is killed, the launch of the target, and closing on an unknown or missing package.
 */
package com.ixlezo.gamebooster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixlezo.gamebooster.Device;
import com.ixlezo.gamebooster.R;

import core.content.Preference;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoostScreenTest {

	/**
	 * Tasks submitted to it wait until runAll, so the test picks the point at which the boost's
	 * background work runs.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		// Frames come only as the looper's clock moves, so the progress ring's endless spin lets
		// an idle end; the boost task runs when the screen has been laid out, as on a device.
		ShadowChoreographer.setPaused(true);
		ShadowPausedAsyncTask.overrideExecutor(background);
		Device.install("com.example.racer", "Racer", Device.GAME, true);
	}

	static BoostAppActivity open(String packageName) {
		BoostAppActivity.start(Device.context(), packageName);
		// The start from the application context is only recorded, not run; the recorded intent is
		// what the activity is then built from.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(BoostAppActivity.class, intent).setup().get();
	}

	void boost() {
		// The first 600 ms let the screen lay out and post its work before runAll runs the
		// background task; the 5000 ms after let what it posts back, and the launch, run.
		run(600);
		background.runAll();
		run(5000);
	}

	/** Moves the clock in small steps, so that what each step posts runs on time. */
	static void run(int millis) {
		// run(600) is 12 steps of 50 ms.
		for (int t = 0; t < millis; t += 50)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void boostsSparingTheTargetThenLaunchesIt() {
		BoostAppActivity activity = open("com.example.racer");
		assertEquals("Boosting Racer", activity.title.getText().toString());
		assertEquals(View.VISIBLE, activity.adView.getVisibility());

		boost();
		// The target is the only other installed app, so sparing it leaves nothing to kill and
		// lastKilled stays null.
		assertNull(Device.lastKilled());
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.racer", launched.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void boostSparesTheWhiteList() {
		Device.install("com.example.chat", "Chat", 0, true);
		Device.install("com.example.notes", "Notes", 0, true);
		Preference.from(Device.context()).set("SET_WHITE_LIST", Arrays.asList("com.example.notes"));
		open("com.example.racer");
		boost();
		// Chat is the only package that is neither the target nor on the white list.
		assertEquals("com.example.chat", Device.lastKilled());
	}

	@Test
	public void unknownOrMissingPackageClosesWithAToast() {
		BoostAppActivity activity = open("com.example.gone");
		assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// An intent with no package at all also makes the screen finish at once.
		activity = Robolectric.buildActivity(BoostAppActivity.class, new Intent(Device.context(), BoostAppActivity.class)).setup().get();
		assertTrue(activity.isFinishing());
	}
}
