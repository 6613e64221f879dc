/*
 * Checks Preference: typed values round-trip, named files stay apart, edits made between open()
 * and close() take effect only on close, and objects and lists stored as JSON drop fields marked
 * @Exclude. Setters return the Preference, so calls chain.
 */
package core.content;

import static org.junit.Assert.*;

import android.content.Context;

import core.lang.annotation.Exclude;
import core.util.DateTime;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    static class Item {
        String name;
        @Exclude String secret;

        Item(String name, String secret) {
            this.name = name;
            this.secret = secret;
        }
    }

    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storesTypedValuesDeletesAndKeepsFilesApart() {
        Preference p = Preference.from(ctx);
        // 1L << 40 does not fit in an int, so it checks longs are not truncated; Date and DateTime
        // come back with the same milliseconds.
        p.set("i", 7).set("l", 1L << 40).set("s", "x").set("b", true)
                .set("d", new Date(1234L)).set("t", new DateTime(5678L));
        assertEquals(7, (int) p.get("i", 0));
        assertEquals(1L << 40, (long) p.get("l", 0L));
        assertEquals("x", p.get("s", "none"));
        assertTrue(p.get("b", false));
        assertEquals(1234L, p.get("d", new Date(0)).getTime());
        assertEquals(5678L, p.get("t", new DateTime(0)).getTotalMilliseconds());
        // After delete, get falls back to the given default, 3.
        assertEquals(3, (int) p.delete("i").get("i", 3));
        Preference other = Preference.from(ctx, "other");
        assertEquals("none", other.get("s", "none"));
        other.set("s", "y");
        // Writing "y" to the "other" file leaves "x" in the default file.
        assertEquals("x", Preference.from(ctx).get("s", "none"));
    }

    @Test
    public void batchAppliesOnlyAtClose() {
        Preference p = Preference.from(ctx, "batch").set("a", 1);
        p.open().set("a", 2).set("b", "x");
        // While open, the batch's writes are seen neither by another instance nor by p itself.
        assertEquals(1, (int) Preference.from(ctx, "batch").get("a", 0));
        assertEquals("none", p.get("b", "none"));
        p.close();
        assertEquals(2, (int) p.get("a", 0));
        assertEquals("x", p.get("b", "none"));
        p.open().delete("a");
        assertEquals(2, (int) p.get("a", 0));
        // Closing twice in a row must not throw, and afterwards the delete has taken effect, so
        // the default 0 is returned.
        p.close();
        p.close();
        assertEquals(0, (int) p.get("a", 0));
        // Once closed, set writes through at once again.
        p.set("c", 3);
        assertEquals(3, (int) Preference.from(ctx, "batch").get("c", 0));
    }

    @Test
    public void objectsAndListsGoThroughJsonWithoutExcludedFields() {
        Preference p = Preference.from(ctx, "json");
        // Missing keys give null for both objects and lists.
        assertNull(p.get("o", Item.class));
        assertNull(p.getList("l", Item.class));
        p.set("o", new Item("a", "s")).set("l", Arrays.asList(new Item("b", "t"), new Item("c", "u")));
        Item o = p.get("o", Item.class);
        assertEquals("a", o.name);
        assertNull(o.secret);
        // Read back as a raw string, the stored list JSON holds no "secret" field at all.
        assertFalse(p.get("l", "").contains("secret"));
        List<Item> l = p.getList("l", Item.class);
        assertEquals(2, l.size());
        assertEquals("c", l.get(1).name);
    }
}
