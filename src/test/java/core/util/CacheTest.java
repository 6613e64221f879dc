/*
 * Tests Cache, a size-bounded store of bitmaps, drawables and strings that evicts the least
 * recently used entry, and its Loader, which shows a placeholder in an ImageView and then the
 * result of a supplier run in an AsyncTask. setUp calls Device.inlineAsyncTasks before each test;
 * the loader tests then idle the main looper before reading the loaded image, and a cache hit is
 * set on the view with no idle at all. The size totals follow from entry sizes: a 64px bitmap
 * counts 16, a ColorDrawable nothing, a string its length.
 */
package core.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.widget.ImageView;

import com.ixlezo.gamebooster.Device;
import com.ixlezo.gamebooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    Context ctx = RuntimeEnvironment.getApplication();

    static Bitmap bmp(int side) {
        // ARGB_8888 uses 4 bytes per pixel, so a 64px square is 16384 bytes, which the totals
        // below count as 16.
        return Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
    }

    static int placeholder(ImageView v) {
        // Returns the resource id the view's current drawable was created from, to check the
        // placeholder is shown.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        Device.inlineAsyncTasks();
    }

    @Test
    public void storesBitmapsDrawablesAndStrings() {
        Cache<String> c = new Cache<>(1024);
        Bitmap b = bmp(64);
        Drawable d = new ColorDrawable(Color.RED);
        c.putBitmap("b", b);
        c.putDrawable("d", d);
        c.put("s", "text");
        assertSame(b, c.getBitmap("b"));
        assertSame(d, c.getDrawable("d"));
        assertEquals("text", c.get("s"));
        // 16 for the 64px bitmap, nothing for the ColorDrawable and 4 for "text".
        assertEquals(16 + 4, c.size());
    }

    @Test
    public void evictsLeastRecentlyUsedWhenOverSize() {
        Cache<String> c = new Cache<>(40);
        c.putBitmap("a", bmp(64));
        c.putDrawable("b", new BitmapDrawable(ctx.getResources(), bmp(64)));
        c.putBitmap("tiny", bmp(8));
        // 16 + 16 for the two 64px images; the 8px bitmap's 256 bytes add nothing to the total.
        assertEquals(32, c.size());
        // Reading "a" makes it the most recent entry, which leaves "b" as the least recently used.
        c.getBitmap("a");
        c.put("s", "0123456789");
        // Adding 10 takes the total to 42, over 40, so "b" is evicted, leaving 16 + 0 + 10 = 26.
        assertNull(c.get("b"));
        assertNotNull(c.get("a"));
        assertNotNull(c.get("tiny"));
        assertEquals(26, c.size());
    }

    @Test
    public void loaderShowsPlaceholderThenLoadedAndReusesCached() {
        Cache<String> c = new Cache<>(1024);
        Bitmap b = bmp(16);
        ImageView v = new ImageView(ctx);
        c.getLoader().loadBitmapTo("k", v, R.drawable.add, () -> b);
        // Before the looper runs, only the placeholder is shown.
        assertEquals(R.drawable.add, placeholder(v));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(b, ((BitmapDrawable) v.getDrawable()).getBitmap());
        assertSame(b, c.getBitmap("k"));
        ImageView hit = new ImageView(ctx);
        // A cache hit: the throwing supplier is never used, and the cached bitmap is set without
        // idling.
        c.getLoader().loadBitmapTo("k", hit, () -> { throw new Exception(); });
        assertSame(b, ((BitmapDrawable) hit.getDrawable()).getBitmap());

        Drawable d = new ColorDrawable(Color.BLUE);
        c.getLoader().loadDrawableTo("d", v, R.drawable.add, () -> d);
        assertEquals(R.drawable.add, placeholder(v));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(d, v.getDrawable());
        // The null-returning supplier is never used because "d" is already cached.
        c.getLoader().loadDrawableTo("d", hit, () -> null);
        assertSame(d, hit.getDrawable());
    }

    @Test
    public void failedLoadKeepsPlaceholderAndCachesNothing() {
        Cache<String> c = new Cache<>(1024);
        ImageView v = new ImageView(ctx), w = new ImageView(ctx);
        c.getLoader().loadBitmapTo("b", v, R.drawable.add, () -> null);
        c.getLoader().loadDrawableTo("d", w, R.drawable.add, () -> { throw new Exception(); });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.add, placeholder(v));
        assertEquals(R.drawable.add, placeholder(w));
        // A null result or a thrown exception caches nothing and leaves each placeholder in place.
        assertEquals(0, c.size());
    }

    @Test
    public void oneLoaderStartsSeveralLoadsBeforeTheirTasksRun() {
        var pending = new java.util.ArrayList<Runnable>();
        // Queues each task's runnable instead of running it, so the second load starts before the
        // first task runs.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Cache<String> c = new Cache<>(1024);
        Cache<String>.Loader loader = c.getLoader();
        Bitmap a = bmp(16), b = bmp(16);
        ImageView va = new ImageView(ctx), vb = new ImageView(ctx);
        loader.loadBitmapTo("a", va, () -> a);
        loader.loadBitmapTo("b", vb, () -> b);
        pending.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Each result goes to its own key and view although both loads came from one Loader.
        assertSame(a, c.getBitmap("a"));
        assertSame(a, ((BitmapDrawable) va.getDrawable()).getBitmap());
        assertSame(b, c.getBitmap("b"));
    }
}
