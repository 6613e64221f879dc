/*
 * Checks small helpers: byte-size formatting, pixel-to-sp conversion, opening a URL and the
 * connectivity check, with Robolectric shadows standing in for display, activity start and network
 * state.
 */
package core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toSizeFormatPicksTheUnitWithOneDecimal() {
        // Under 1024 bytes the size prints in whole bytes with no decimal; from 1024 up it is
        // divided into a larger unit and shown with one decimal.
        assertEquals("1023 B", C.toSizeFormat(1023));
        assertEquals("1.0 KB", C.toSizeFormat(1024));
        assertEquals("1.5 KB", C.toSizeFormat(1536));
        // 21286093 / 1048576 ≈ 20.30, so "20.3 MB".
        assertEquals("20.3 MB", C.toSizeFormat(21286093));
        // 1048575 is one byte short of 1 MB, yet the expected text is "1.0 MB", not "1024.0 KB",
        // so the unit choice accounts for rounding up.
        assertEquals("1.0 MB", C.toSizeFormat(1048575));
        // Long.MAX_VALUE / 2^60 ≈ 8.0, which gives the largest unit, EB.
        assertEquals("8.0 EB", C.toSizeFormat(Long.MAX_VALUE));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pxToSpDividesByTheScaledDensity() {
        // hdpi gives density 1.5; font scale 2 makes the scaled density 3.0, so 30 px / 3 = 10 sp.
        RuntimeEnvironment.setFontScale(2f);
        assertEquals(10f, C.pxToSp(app, 30), 1e-4f);
    }

    @Test
    public void sendUrlStartsAViewActivityInANewTask() {
        CoreIntent.sendUrl(app, "https://example.com/a?b=1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a?b=1", started.getDataString());
        // The activity is started from the application context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void isConnectedNeedsAConnectedActiveNetwork() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives false, a network still CONNECTING gives false, and only
        // CONNECTED gives true.
        assertFalse(A.isConnected(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(A.isConnected(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(A.isConnected(app));
    }
}
