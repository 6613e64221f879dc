/*
 * Reads device memory through ActivityManager into a MemoryInfo, checks whether the active network
 * is connected, and hands out one Gson that skips fields marked with Exclude. The methods are
 * independent static helpers taking a Context where they need a system service. The only shared
 * state is the gson field, built on the first getGson call and reused after that.
 */
package core;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import core.helpers.MemoryHelper;
import core.lang.annotation.Exclude;

/**
 * Device and app wide helpers: memory, connectivity and the shared Gson.
 */
public class A {

    /**
     * Null until the first getGson call; getGson is synchronized, so two threads calling it at
     * once cannot each build and store their own instance.
     */
    static Gson gson;

    public static MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);

        // Copies the platform's figures into the app's own MemoryInfo, keeping callers off
        // ActivityManager's type.
        MemoryInfo memoryInfo = new MemoryInfo();
        memoryInfo.availableMemory = info.availMem;
        memoryInfo.lowMemoryLimit = info.threshold;
        memoryInfo.isLow = info.lowMemory;
        // The total is reported from API 16 on; older devices read it from /proc/meminfo.
        if (Build.VERSION.SDK_INT >= 16)
            memoryInfo.totalMemory = info.totalMem;
        else
            memoryInfo.totalMemory = MemoryHelper.getTotalMemoryOld();
        return memoryInfo;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no active network, as in flight mode, so this
        // returns false without calling isConnected.
        return network != null && network.isConnected();
    }

    /**
     * One shared Gson that leaves out the fields marked with @Exclude.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // setExclusionStrategies applies to both toJson and fromJson, so an Exclude
                    // field is neither written nor filled when read back.
                    return f.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No whole type is skipped; only the per-field rule above leaves anything out.
                    return false;
                }
            }).create();
        }
        return gson;
    }
}
