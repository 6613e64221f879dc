/*
 * Checks the Font helpers that give a registered typeface to TextViews passed directly, found by
 * id under a parent, found by walking a whole subtree, or matched by a string tag naming a font.
 * The tests build a two-level tree: root holds TextViews and an inner layout with an ImageView and
 * more TextViews, so the walks must descend into nested groups and pass over views that are not
 * TextViews.
 */
package core;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontTest {

    static final String H = com.ixlezo.gamebooster.Font.HelveticaLt;
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Font.get and every set call are expected to use this one Typeface instance, hence
     * assertSame.
     */
    Typeface f = Font.get(H);
    LinearLayout root = new LinearLayout(ctx), inner = new LinearLayout(ctx);

    TextView tv(ViewGroup parent, int id, Object tag) {
        TextView t = new TextView(ctx);
        t.setId(id);
        t.setTag(tag);
        parent.addView(t);
        return t;
    }

    @Test
    public void setAppliesRegisteredFont() {
        assertNotNull(f);
        TextView a = new TextView(ctx), b = new TextView(ctx);
        Font.set(H, a, b);
        assertSame(f, a.getTypeface());
        assertSame(f, b.getTypeface());
    }

    @Test
    public void setByIdsAndByParentWalkTheSubtree() {
        TextView a = tv(root, 1, null);
        root.addView(inner);
        inner.addView(new ImageView(ctx));
        TextView b = tv(inner, 2, null), c = tv(root, 3, null);
        // Only id 2, found inside the nested layout, gets the font; ids 1 and 3 keep their default
        // typeface.
        Font.set(H, root, 2);
        assertSame(f, b.getTypeface());
        assertNotSame(f, a.getTypeface());
        assertNotSame(f, c.getTypeface());
        // Without ids the whole subtree is set, including views outside the nested layout, and the
        // ImageView is passed over.
        Font.set(H, root);
        assertSame(f, a.getTypeface());
        assertSame(f, c.getTypeface());
    }

    @Test
    public void setByTagChangesOnlyRegisteredStringTags() {
        // "unknown" is not a registered font name and a null tag is no string, so both keep the
        // default typeface.
        TextView a = tv(root, 1, "unknown"), n = tv(root, 2, null);
        root.addView(inner);
        TextView b = tv(inner, 3, H);
        Font.setByTag(root);
        assertSame(f, b.getTypeface());
        assertNotSame(f, a.getTypeface());
        assertNotSame(f, n.getTypeface());
    }
}
