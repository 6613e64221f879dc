/*
 * Checks Package's lookups over installed apps, its background process killing, and its foreground
 * detection from usage stats. Apps are installed through Device.install with an upper-cased label,
 * so appName checks are predictable; the flags mark system apps and the boolean says whether the
 * app has a launcher entry. The boolean passed to the list methods says whether system apps are
 * included.
 */
package core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.*;
import android.content.pm.*;

import com.ixlezo.gamebooster.Device;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {

    Context ctx = RuntimeEnvironment.getApplication();

    void install(String name, int flags, boolean launcher) {
        // The label is the package name upper-cased, e.g. "x.user" becomes "X.USER".
        Device.install(name, name.toUpperCase(), flags, launcher);
    }

    static List<String> names(List<Package> l) {
        List<String> r = new ArrayList<>();
        for (Package p : l)
            r.add(p.packageName);
        return r;
    }

    @Test
    public void findsInstalledAppAndItsLaunchIntent() {
        install("x.user", 0, true);
        assertTrue(names(Package.getInstalledApps(ctx, false)).contains("x.user"));
        Package p = Package.getInstalledPackage(ctx, "x.user");
        assertEquals("X.USER", p.appName);
        assertEquals("1.0", p.versionName);
        assertEquals("x.user.Main", Package.getLaunchIntent(ctx, "x.user").getComponent().getClassName());
    }

    @Test
    public void listsFilterSystemAndNonLaunchablesAndUnknownIsNull() {
        install("x.user", 0, true);
        install("x.sys", ApplicationInfo.FLAG_SYSTEM, true);
        install("x.svc", 0, false);
        List<String> apps = names(Package.getInstalledApps(ctx, false)), pk = names(Package.getInstalledPackages(ctx, false));
        List<String> launch = names(Package.getLaunchableApps(ctx, false));
        // Without system apps, x.svc (no launcher entry) is still in the installed apps and
        // packages but not in the launchable list; x.sys is left out of all three until the flag
        // is true.
        assertTrue(apps.contains("x.svc") && pk.contains("x.svc") && launch.contains("x.user"));
        assertFalse(apps.contains("x.sys") || pk.contains("x.sys") || launch.contains("x.sys") || launch.contains("x.svc"));
        assertTrue(names(Package.getInstalledApps(ctx, true)).contains("x.sys"));
        assertTrue(names(Package.getInstalledPackages(ctx, true)).contains("x.sys"));
        assertTrue(names(Package.getLaunchableApps(ctx, true)).contains("x.sys"));
        // null is returned both for an app with no launcher entry and for a package that isn't
        // installed.
        assertNull(Package.getLaunchIntent(ctx, "x.svc"));
        assertNull(Package.getInstalledPackage(ctx, "x.none"));
        assertNull(Package.getInstalledApp(ctx, "x.none"));
    }

    @Test
    public void killSparesExceptionsOwnPackageAndSystemApps() {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        install("x.user", 0, false);
        install("x.sys", ApplicationInfo.FLAG_SYSTEM, false);
        // With "x.user" listed as an exception and x.sys a system app, nothing is killed; with
        // null exceptions x.user is killed, so null means no exceptions. The shadow records the
        // last package killed.
        Package.killBackgroundProcesses(ctx, new ArrayList<>(List.of("x.user")));
        assertNull(shadowOf(am).getBackgroundPackage());
        Package.killBackgroundProcesses(ctx, null);
        assertEquals("x.user", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void foregroundIsLatestUsedAndChangesOnlyWithForegroundTotal() {
        UsageStatsManager usm = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
        Package.ForegroundManager fm = new Package.ForegroundManager();
        // With no usage stats the foreground package is the empty string, not null.
        assertEquals("", fm.getForegroundPackage(ctx));
        long now = System.currentTimeMillis();
        use(usm, "x.a", now - 3000, 5000);
        use(usm, "x.b", now - 2000, 5000);
        // x.future's last use lies in the future and is passed over, so x.b, the latest past use,
        // is the answer.
        use(usm, "x.future", now + 600000, 5000);
        assertEquals("x.b", fm.getForegroundPackage(ctx));
        // x.c is newer than x.b, yet the answer stays x.b; after x.d is added the answer becomes
        // x.c though x.d is newer than x.b, so the result is not simply the latest-used package on
        // each call.
        use(usm, "x.c", now - 1000, 999);
        assertEquals("x.b", fm.getForegroundPackage(ctx));
        use(usm, "x.d", now - 1500, 1000);
        assertEquals("x.c", fm.getForegroundPackage(ctx));
    }

    void use(UsageStatsManager usm, String name, long lastUsed, long foreground) {
        // Each record covers the hour before lastUsed, with lastUsed as both its last timestamp
        // and its last time used, in the daily interval.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(name).setFirstTimeStamp(lastUsed - 3600000).setLastTimeStamp(lastUsed)
                .setLastTimeUsed(lastUsed).setTotalTimeInForeground(foreground).build());
    }
}
