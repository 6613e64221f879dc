/*
 * Checks CoreList's query helpers on one four-item list, and that conversions give copies
 * independent of the list.
 */
package core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class CoreListTest {
    @Test
    public void queriesRunOnTheListAndConversionsCopy() {
        CoreList<String> list = new CoreList<>();
        list.addAll(asList("bb", "a", "ab", "c"));
        assertEquals(asList("a", "ab"), list.where(s -> s.startsWith("a")).toList());
        assertEquals(asList("bb", "c"), list.except(s -> s.startsWith("a")).toList());
        assertEquals(asList(2, 1, 2, 1), list.select(String::length).toList());
        // The ordering is stable: "a" and "c" (length 1) come first, then "bb" and "ab" (length 2)
        // keep their input order.
        assertEquals(asList("a", "c", "bb", "ab"), list.orderBy(String::length).toList());
        assertEquals("a", list.first(s -> s.length() == 1));
        assertEquals(2, list.firstIndexOf(s -> s.startsWith("ab")));
        String[] array = list.toArray(String.class);
        assertEquals(String[].class, array.getClass());
        assertArrayEquals(new String[]{"bb", "a", "ab", "c"}, array);
        ArrayList<String> copy = list.toArrayList();
        // Removing from the ArrayList copy shrinks only the copy; the list still holds 4 items.
        copy.remove(0);
        assertEquals(asList("a", "ab", "c"), copy);
        assertEquals(4, list.size());
    }
}
