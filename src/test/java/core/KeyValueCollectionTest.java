/*
 * Checks that KeyValueCollection parses "name:value" entries from a string-array resource and
 * looks values up by name. load() wraps the application in a ContextWrapper whose Resources return
 * the given entries for id 42, so the collection is built from test data with no real array
 * resource. The assert inside getStringArray fails the test if any other id is asked for.
 */
package core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueCollectionTest {
    static KeyValueCollection load(String... entries) {
        var app = RuntimeEnvironment.getApplication();
        var real = app.getResources();
        var res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                assertEquals(42, id);
                return entries;
            }
        };
        return KeyValueCollection.fromResource(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        }, 42);
    }

    @Test
    public void parsesNameValueEntriesAndLooksUpByName() {
        // Spaces around names and values are trimmed and duplicate names are kept in order;
        // getValue gives the first match ("1"), getValues gives every match.
        KeyValueCollection kv = load(" low : 1 ", "high:3", "low:2");
        assertEquals(asList("low", "high", "low"), kv.getNames());
        assertEquals(asList("1", "3", "2"), kv.getValues());
        assertEquals("1", kv.getValue("low"));
        assertEquals(asList("1", "2"), kv.getValues("low").toList());
        assertEquals(1, (int) kv.firstIndexOf("high"));
    }

    @Test
    public void malformedAndMissingEntries() {
        // A third part after a second colon is ignored, and lookup is case-sensitive, so "key"
        // does not find "Key".
        KeyValueCollection kv = load("a:1:extra", "Key:v");
        assertEquals("1", kv.getValue("a"));
        assertEquals(-1, (int) kv.firstIndexOf("key"));
        assertEquals(0, kv.getValues("key").count());
        // An entry with no colon makes fromResource throw.
        assertThrows(RuntimeException.class, () -> load("novalue"));
    }
}
