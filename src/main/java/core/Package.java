/*
 * Turns PackageManager data into Package objects holding label, package name, version fields, the
 * ApplicationInfo and the PackageManager needed to load the icon later. Static lookups list all
 * applications, all packages with version data, or the apps behind launcher activities, optionally
 * skipping system apps, and fetch a single entry by name. killBackgroundProcesses reuses the
 * application listing, and the nested ForegroundManager estimates the app in front from usage
 * statistics on Lollipop and later or from the running task list on older releases.
 */
package core;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresPermission;

import core.linq.Aggregator;
import core.linq.Enumerable;
import core.linq.Selector;
import core.util.DateTime;

import java.util.ArrayList;
import java.util.List;

public class Package {
	public String appName="";
	public String packageName="";
	public String versionName="";

	public int versionCode=0;
	public ApplicationInfo info;

	/**
	 * Kept with the ApplicationInfo so getIcon can load the icon on demand; every factory here
	 * sets both.
	 */
	public PackageManager pm;

	public Drawable getIcon() {
		return info.loadIcon(pm);
	}

	@Override
	public String toString() {
		return appName + "\t" + packageName + "\t" + versionName + "\t" + versionCode;
	}

	/**
	 * ApplicationInfo has no version data, so versionName stays "" and versionCode stays 0 for
	 * these entries.
	 */
	public static CoreList<Package> getInstalledApps(Context context, boolean includeSystem) {
        CoreList<Package> res = new CoreList<Package>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packs = pm.getInstalledApplications(0);
        for (int i = 0; i < packs.size(); i++) {
            ApplicationInfo p = packs.get(i);
			// A set FLAG_SYSTEM bit marks the app as system; with includeSystem false those
			// entries are skipped.
			boolean isSystem = (p.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (!includeSystem && isSystem) continue;
            Package newInfo = new Package();
            newInfo.appName = p.loadLabel(pm).toString();
            newInfo.packageName = p.packageName;
            newInfo.versionName = "";
            newInfo.versionCode = 0;
            newInfo.info = p;
            newInfo.pm = pm;
            res.add(newInfo);
        }
        return res;
    }

	/**
	 * Unlike getInstalledApps, version name and code are copied from each PackageInfo.
	 */
	public static CoreList<Package> getInstalledPackages(Context context, boolean includeSystem) {
		CoreList<Package> res = new CoreList<>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			boolean isSystem = (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (!includeSystem && isSystem) continue;
			Package newInfo = new Package();
			newInfo.appName = p.applicationInfo.loadLabel(pm).toString();
			newInfo.packageName = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			newInfo.info = p.applicationInfo;
			newInfo.pm = pm;
			res.add(newInfo);
		}
		return res;
	}

	public static Package getInstalledPackage(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo p = pm.getPackageInfo(packageName, 0);
            Package newInfo = new Package();
            newInfo.appName = p.applicationInfo.loadLabel(pm).toString();
            newInfo.packageName = p.packageName;
            newInfo.versionName = p.versionName;
            newInfo.versionCode = p.versionCode;
            newInfo.info = p.applicationInfo;
            newInfo.pm = pm;
            return newInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Package getInstalledApp(Context context, String packageName) {
        try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo p = pm.getApplicationInfo(packageName, 0);
			Package newInfo = new Package();
			newInfo.appName = p.loadLabel(pm).toString();
			newInfo.packageName = p.packageName;
			newInfo.versionName = "";
			newInfo.versionCode = 0;
			newInfo.info = p;
			newInfo.pm = pm;
			return newInfo;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * queryIntentActivities returns one result per launcher activity, and there is no
	 * de-duplication, so an app with two launcher activities appears twice.
	 */
	public static CoreList<Package> getLaunchableApps(Context context, boolean includeSystem) {
		CoreList<Package> res = new CoreList<>();
		
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> pkgAppsList = pm.queryIntentActivities( intent, 0);
		// No matching activities gives an empty list, not null.
		if(pkgAppsList == null || pkgAppsList.size() <= 0) return res;

        for (int i = 0; i < pkgAppsList.size(); i++) {
            ApplicationInfo p = pkgAppsList.get(i).activityInfo.applicationInfo;
			boolean isSystem = (p.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (!includeSystem && isSystem) continue;
            Package newInfo = new Package();
            newInfo.appName = p.loadLabel(pm).toString();
            newInfo.packageName = p.packageName;
            newInfo.versionName = "";
            newInfo.versionCode = 0;
            newInfo.info = p;
            newInfo.pm = pm;
            res.add(newInfo);
        }
        return res;
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
        // Returns null when the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    @RequiresPermission(android.Manifest.permission.KILL_BACKGROUND_PROCESSES)
    public static void killBackgroundProcesses(Context context, List<String> exceptions) {
        // Only non-system apps are candidates, so system processes are never passed to
        // killBackgroundProcesses here.
        CoreList<Package> packages = getInstalledApps(context, false);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // The caller's list is modified in place: this app's own package is appended so it is
        // never killed, and an unmodifiable list makes add throw.
        if (exceptions == null) exceptions = new ArrayList<>();
        exceptions.add(context.getPackageName());
        for (Package pack : packages) {
            if (exceptions.contains(pack.packageName)) continue;
            mActivityManager.killBackgroundProcesses(pack.packageName);
        }
    }


    /**
     * Keeps state between calls, so the same instance has to be reused across polls for change
     * detection to work.
     */
    public static class ForegroundManager{
        /**
         * Last package reported; returned unchanged when stats are empty or the foreground total
         * has not moved.
         */
        String currentApp = "";
        // Summed foreground seconds of all packages; a change means another app came to the front
        Long currentTime = 0L, tempTime = 0L;

        public String getForegroundPackage(Context context){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                DateTime startTime = new DateTime();
                // Queries daily buckets covering the last 24 hours.
                startTime.addDay(-1);
                DateTime endTime = new DateTime();

                // queryUsageStats returns an empty list when usage access has not been granted,
                // which lands on the early return of currentApp.
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                        startTime.getTotalMilliseconds(), endTime.getTotalMilliseconds());
                if (stats == null || stats.size() == 0) return currentApp;
                final Long now = DateTime.now().getTotalMilliseconds();

                // First call: the summed total becomes the baseline and the most recently used
                // package is taken as foreground.
                if (currentTime == 0){
                    UsageStats topPackage = Enumerable.from(stats).where(new Selector<UsageStats, Boolean>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public Boolean call(UsageStats usageStats) {
                            return usageStats.getLastTimeUsed() <= now;
                        }
                    }).select(new Selector<UsageStats, UsageStats>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public UsageStats call(UsageStats u) {
                            // Integer division keeps whole seconds per package, e.g. 2500 ms adds
                            // 2.
                            currentTime += u.getTotalTimeInForeground() / 1000;
                            return u;
                        }
                    }).aggregate(new Aggregator<UsageStats>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public UsageStats call(UsageStats a, UsageStats b) {
                            // On equal last-used times the later element b wins.
                            return (a.getLastTimeUsed() <= b.getLastTimeUsed())? b : a;
                        }
                    });

                    currentApp = topPackage.getPackageName();
                }
                else{
                    // Reset before re-summing so the new total can be compared with the stored
                    // one.
                    tempTime = 0L;
                    UsageStats topPackage = Enumerable.from(stats).where(new Selector<UsageStats, Boolean>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public Boolean call(UsageStats usageStats) {
                            return usageStats.getLastTimeUsed() <= now;
                        }
                    }).select(new Selector<UsageStats, UsageStats>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public UsageStats call(UsageStats u) {
                            tempTime += u.getTotalTimeInForeground() / 1000;
                            return u;
                        }
                    }).aggregate(new Aggregator<UsageStats>() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public UsageStats call(UsageStats a, UsageStats b) {
                            return (a.getLastTimeUsed() <= b.getLastTimeUsed())? b : a;
                        }
                    });

                    // equals compares the boxed values; e.g. totals of 1200 and 1200 mean no app
                    // gained foreground time, so the previous answer stays, while 1205 switches to
                    // the most recently used package and stores 1205.
                    if (!tempTime.equals(currentTime)){
                        currentApp = topPackage.getPackageName();
                        currentTime = tempTime;
                    }
                }

            }
            else {
                ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
                // Older releases: the top activity of the single most recent task gives the
                // package, and an empty task list returns null.
                List< ActivityManager.RunningTaskInfo > runningTaskInfo = activityManager.getRunningTasks(1);
                if (runningTaskInfo.size() > 0){
                    return runningTaskInfo.get(0).topActivity.getPackageName();
                }
                return null;
            }

            return currentApp;
        }

    }
    

}
