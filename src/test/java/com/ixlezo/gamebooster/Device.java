/*
 * Sets up the simulated device for Robolectric tests by writing into the shadows of the system
 * services the app reads. Every helper goes through context(), the Robolectric application, so
 * what it sets is what app code sees through getSystemService and getPackageManager. install puts
 * packages in the package manager, memory and online set what ActivityManager and
 * ConnectivityManager report, and lastKilled reads back the last background kill. inlineAsyncTasks
 * and idle control when background and main-looper work runs.
 */
package com.ixlezo.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Sets the device up through Robolectric's shadows: installed apps, memory, connectivity.
 */
public class Device {

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Passing GAME in install's flags marks that app as a game in its ApplicationInfo.
	 */
	public static final int GAME = ApplicationInfo.FLAG_IS_GAME;

	/** Installs an app with the given ApplicationInfo flags; a launchable one gets a MAIN/LAUNCHER activity. */
	public static void install(String packageName, String label, int flags, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel is the label the package manager returns when there is no string
		// resource to load.
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		ShadowPackageManager pm = shadowOf(context().getPackageManager());
		pm.installPackage(info);
		// Only a launchable app gets a MAIN/LAUNCHER filter, so lookups for launcher activities
		// find it; AppPickerTest installs "Service" with false, and it is not in the listed names.
		if (launchable) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	public static void memory(long available, long total) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = available;
		// Read through A.getMemoryInfo as totalMemory; with 250 MB available of 1000 MB, PanelTest
		// expects the gauge to read 75%.
		info.totalMem = total;
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	/** The package that the last kill of background processes reached. */
	public static String lastKilled() {
		// Null when no kill has happened, which BoostScreenTest asserts when the only other app is
		// the boost target.
		return shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
	}

	public static void online(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes A.isConnected return false; online(true) puts back a
		// connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs AsyncTask's background work at once on the calling thread. */
	public static void inlineAsyncTasks() {
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				// Running the command on the caller means the background work has finished by the
				// time execute returns, so a test can check what it did straight after the click
				// that started it.
				command.run();
			}
		});
	}

	public static void idle() {
		// Runs everything queued on the main looper that is due now, such as results and listeners
		// posted there.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
