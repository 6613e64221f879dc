/*
 * Checks Enumerable query chains against literal expected lists: lazily re-read queries, reducers
 * and what they return on empty input, skip and take at the edges, stable ordering and grouping,
 * and the iterator contract of the filtering operators. Each test builds a small source through
 * the of helper or Enumerable.from, chains operators, and compares toList, count or a reducer
 * result.
 */
package core.linq;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.*;
import org.junit.Test;

public class EnumerableTest {
    /**
     * Wraps the varargs array with Enumerable.from, so of() gives an empty source for the
     * empty-input cases.
     */
    static Enumerable<Integer> of(Integer... items) {
        return Enumerable.from(items);
    }

    @Test
    public void queriesChainLazilyAndReduce() {
        List<Integer> src = new ArrayList<>(asList(5, 2, 8, 1, 9, 4));
        Enumerable<String> q = Enumerable.from(src).where(i -> i > 2).orderBy(i -> i).select(i -> "n" + i);
        assertEquals(asList("n4", "n5", "n8", "n9"), q.toList());
        // The query was built before this add, yet the next toList includes 3, so each toList
        // re-reads the list rather than holding a snapshot.
        src.add(3);
        assertEquals(asList("n3", "n4", "n5", "n8", "n9"), q.toList());
        Enumerable<Integer> e = of(3, 7, 2, 7);
        // Worked values for 3, 7, 2, 7: sum 19, doubled 38, max of -i is -2, min of -i is -7,
        // indexOf(7) finds the first 7 at 1, lastIndexOf finds 3, firstIndexOf(i < 3) finds 2, the
        // product aggregate is 3*7*2*7 = 294, and the seeded sum is 1 + 19 = 20.
        assertEquals(asList(19, 38, 7, -2, 2, -7, 4, 1, 3, 2, 3, 7, 7, 294, 20),
                asList(e.sum(), e.sum(i -> i * 2), e.max(), e.max(i -> -i), e.min(), e.min(i -> -i), e.count(),
                        e.indexOf(7), e.lastIndexOf(i -> i == 7), e.firstIndexOf(i -> i < 3), e.first(),
                        e.first(i -> i > 3), e.last(), e.aggregate((a, b) -> a * b), e.aggregate(1, Integer::sum)));
        assertTrue(e.any(i -> i == 2));
        assertEquals(asList(7, 2, 7, 3), e.reverse().toList());
        // sumf halves each item: 1.5 + 3.5 + 1 + 3.5 = 9.5.
        assertEquals(asList(9.5f, 1.5f), asList(e.sumf(i -> i / 2f), Enumerable.from(asList(1f, .5f)).sumf()));
        assertEquals(new BigDecimal("19"), e.sumbd(BigDecimal::valueOf));
        assertEquals(new BigDecimal("1.25"), Enumerable.from(asList(BigDecimal.ONE, new BigDecimal(".25"))).sumbd());
        assertEquals(asList(9L, -2L), asList(Enumerable.from(asList(9L, 2L)).maxl(), e.maxl(i -> -(long) i)));
        // range takes a start and a count, so (5, 3) yields 5, 6, 7.
        assertEquals(asList(5, 6, 7), Enumerable.range(5, 3).toList());
        assertEquals(asList("x", "x"), Enumerable.repeat("x", 2).toList());
        // selectMany flattens the inner lists in order, and the empty inner list adds nothing.
        assertEquals(asList(1, 2, 3), Enumerable.from(asList(asList(1), emptyList(), asList(2, 3)))
                .<Object>selectMany(l -> (Iterable<Object>) l).toList());
        assertArrayEquals(new Integer[]{3, 7, 2, 7}, e.toArray());
        // The Class overload returns an array of that element type, not Object[].
        assertEquals(Integer[].class, e.toArray(Integer.class).getClass());
    }

    @Test
    public void skipAndTakeCountsAtTheEdges() {
        Enumerable<Integer> e = of(1, 2, 3);
        var all = asList(1, 2, 3);
        // A negative skip acts like skip(0), and a take larger than the source returns every item.
        assertEquals(asList(all, all, asList(3), asList(1, 2), all), asList(e.skip(0).toList(), e.skip(-2).toList(),
                e.skip(2).toList(), e.take(2).toList(), e.take(9).toList()));
        assertEquals(asList(0, 0, 0, 0), asList(e.skip(3).count(), e.skip(9).count(), e.take(0).count(), e.take(-1).count()));
        Enumerable<Integer> page = e.where(i -> i != 2).skip(1).take(1);
        // The same page is listed twice with the same result, so skip and take counters start
        // fresh on each iteration.
        assertEquals(asList(3), page.toList());
        assertEquals(asList(3), page.toList());
    }

    @Test
    public void emptyAndMissingResults() {
        Enumerable<Integer> none = of();
        // The aggregator throws if called, so aggregate must not call it for an empty or one-item
        // source.
        Aggregator<Integer> never = (a, b) -> { throw new AssertionError(); };
        assertEquals(asList(null, null, null, null), asList(none.aggregate(never), none.first(), none.last(),
                of(1, 2).first(i -> i > 5)));
        assertFalse(none.any(i -> true));
        // Empty-source defaults: sum 0, max Integer.MIN_VALUE, min Integer.MAX_VALUE; the index
        // searches return -1 when nothing matches.
        assertEquals(asList(4, 6, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, -1, -1, -1),
                asList(of(4).aggregate(never), none.aggregate(6, never), none.sum(), none.max(i -> i),
                        none.min(), of(1).indexOf(5), of(1).firstIndexOf(i -> i > 5), of(1).lastIndexOf(i -> i > 5)));
        assertEquals(Long.MIN_VALUE, (long) none.maxl(i -> (long) i));
        assertEquals(0, none.sumbd().signum());
        assertEquals(asList(0, 0, 0, 0, 0), asList(none.reverse().count(), Enumerable.range(5, 0).count(),
                Enumerable.repeat(1, 0).count(), Enumerable.repeat(1, -1).count(),
                Enumerable.from(asList(emptyList(), emptyList())).selectMany(l -> l).count()));
    }

    @Test
    public void orderAndGroupKeepSourceOrder() {
        Enumerable<String> e = Enumerable.from(new String[]{"b1", "a1", "b2", "c1", "a2"});
        // Ties keep source order: b1 stays before b2 and a1 before a2.
        assertEquals(asList("a1", "a2", "b1", "b2", "c1"), e.orderBy(s -> s.charAt(0)).toList());
        // Descending order also keeps source order inside each key, so b1 precedes b2.
        assertEquals(asList("c1", "b1", "b2", "a1", "a2"), e.orderByDescending(s -> s.charAt(0)).toList());
        var groups = e.<Character, String>groupBy(s -> s.charAt(0)).toList();
        // Groups appear in order of each key's first occurrence: b, then a, then c.
        assertEquals(asList('b', 'a', 'c'), Enumerable.from(groups).select(Group::getkey).toList());
        assertEquals(asList("b1", "b2"), groups.get(0).toList());
        // The second group is the 'a' group, with each value mapped to its second character.
        assertEquals(asList('1', '2'), e.groupBy(s -> s.charAt(0), s -> s.charAt(1)).skip(1).first().toList());
    }

    @Test
    public void exceptOfTypeDropAndConcatReiterates() {
        assertEquals(asList(1, 3), of(1, 2, 3, 4).except(i -> i % 2 == 0).toList());
        Enumerable<Object> mixed = Enumerable.from(new Object[]{1, null, "s", 2L, 3});
        // ofType drops null, the String and the Long 2L, keeping only Integer items.
        assertEquals(asList(1, 3), mixed.ofType(Integer.class).toList());
        Enumerable<Integer> c = of(1, 2).concat(asList(3, 4)).where(i -> i != 2);
        assertEquals(asList(1, 3, 4), c.toList());
        assertEquals(asList(1, 3, 4), c.toList());
        // Concatenating empty sources on either side leaves just the non-empty parts, in order.
        assertEquals(asList(3, 1), of().concat(asList(3)).concat(of(1)).concat(emptyList()).toList());
    }

    @Test
    public void filterIteratorsKeepTheIteratorContract() {
        Enumerable<Object> src = Enumerable.from(new Object[]{1, "s", 2, 3});
        for (Iterator<?> it : List.<Iterator<?>>of(src.where(o -> o instanceof Integer).iterator(),
                src.except(o -> o instanceof String).iterator(), src.ofType(Integer.class).iterator())) {
            // Calling hasNext twice must not consume an element, and next past the end must throw
            // NoSuchElementException.
            assertTrue(it.hasNext() && it.hasNext());
            assertEquals(asList(1, 2, 3), asList(it.next(), it.next(), it.next()));
            assertFalse(it.hasNext());
            assertThrows(NoSuchElementException.class, it::next);
        }
    }
}
