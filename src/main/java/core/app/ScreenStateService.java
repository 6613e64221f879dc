package core.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

/**
 * Service that tracks screen on/off state and notifies subclasses
 * through OnScreenOn and OnScreenOff.
 */
public abstract class ScreenStateService extends Service {
    /**
     * Static, so it is shared by every instance and readable without a service reference.
     */
    public static boolean wasScreenOn;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // isInteractive exists only from KITKAT_WATCH on; older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            wasScreenOn = pm.isInteractive(); // check if screen is on
        else
            wasScreenOn = pm.isScreenOn(); // check if screen is on
        // REGISTER RECEIVER THAT HANDLES SCREEN ON AND SCREEN OFF LOGIC
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts only reach receivers registered in code, not ones declared
        // in the manifest.
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Every receiver registered in onCreate must be removed here, or the service context leaks
        // it.
        unregisterReceiver(screenStateReceiver);
        super.onDestroy();
    }

    BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is updated before the callback so subclasses see the new state.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                wasScreenOn = false;
                OnScreenOff(context);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                wasScreenOn = true;
                OnScreenOn(context);
            }
        }
    };

    public abstract void OnScreenOff(Context context);

    public abstract void OnScreenOn(Context context);
}
