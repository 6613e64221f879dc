package core;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions: sizes, dates and pixels.
 */
public class C {

    /**
     * A short human size: 512 gives "512 B", 1536 gives "1.5 KB", 21286093 gives "20.3 MB".
     */
    public static String toSizeFormat(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB", "PB", "EB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // 1023.95 and more would show as "1024.0": that is the next unit's "1.0".
        while (size >= 1023.95 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Pixels to scaled pixels, the unit of TextView.setTextSize(float).
     */
    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
