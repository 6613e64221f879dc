/*
 * Tests DateTime with the default zone pinned to Asia/Kolkata, UTC+05:30, and the locale to US,
 * both restored after each test. Months are zero-based as in Calendar; field getters, setters and
 * formatting use the default zone, while totals and differences are floored counts of UTC units.
 */
package core.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.*;

public class DateTimeTest {
    static final String F = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Captured when the test instance is built, before fixZone runs, so restoreZone puts back the
     * zone and locale in use before.
     */
    TimeZone zone = TimeZone.getDefault();
    Locale locale = Locale.getDefault();

    @Before
    public void fixZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void buildsSetsGetsAndFormatsInDefaultZone() {
        // Month 1 is February; 2020-02-29 was a Saturday, as the day-of-week check expects.
        DateTime d = new DateTime(2020, 1, 29, 23, 45, 10);
        d.setMillisecond(7);
        assertEquals("2020-02-29 23:45:10.007", d.toString(F));
        assertEquals(asList(2020, 1, 29, Calendar.SATURDAY, 23, 45, 10, 7), asList(d.getYear(), d.getMonth(),
                d.getDay(), d.getDayOfWeek(), d.getHour(), d.getMinute(), d.getSecond(), d.getMillisecond()));
        d.setYear(2019);
        d.setMonth(11);
        d.setDay(31);
        d.setHour(1);
        d.setMinute(2);
        d.setSecond(3);
        d.setMillisecond(4);
        assertEquals("2019-12-31 01:02:03.004", d.toString(F));
        // The epoch formats as 05:30 because of the +05:30 default zone.
        assertEquals("1970-01-01 05:30", new DateTime(0).toString("yyyy-MM-dd HH:mm"));
    }

    @Test
    public void addsRollOverFieldsAndChain() {
        DateTime d = new DateTime(2020, 0, 31, 12, 0, 0);
        d.setMillisecond(0);
        // addMonth returns the same instance, so calls chain; January 31 plus a month clamps to
        // February 29 in the leap year.
        assertSame(d, d.addMonth(1));
        assertEquals("2020-02-29 12:00:00.000", d.toString(F));
        // February 29 plus a year clamps to 2021-02-28.
        assertEquals("2021-02-28 12:00:00.000", d.addYears(1).toString(F));
        // Plus a day gives March 1 12:00, minus 12 hours gives 00:00.
        assertEquals("2021-03-01 00:00:00.000", d.addDay(1).addHour(-12).toString(F));
        // Minus a minute gives February 28 23:59:00, plus 59 seconds 23:59:59, minus 1001 ms
        // 23:59:57.999.
        assertEquals("2021-02-28 23:59:57.999", d.addMinute(-1).addSecond(59).addMillisecond(-1001).toString(F));
    }

    @Test
    public void totalsAndDifferencesUseFlooredUtcUnits() {
        // 150 days plus 3 h 4 min 5.006 s: total minutes are 150*1440 + 184, and 150 days make 5
        // months at 30 days each.
        long ms = 150L * 86400000 + 3 * 3600000 + 4 * 60000 + 5006;
        DateTime t = new DateTime(ms);
        assertEquals(asList(ms, ms / 1000, 150L * 1440 + 184, 150L * 24 + 3, 150L, 5L), asList(t.getTotalMilliseconds(),
                t.getTotalSeconds(), t.getTotalMinutes(), t.getTotalHours(), t.getTotalDays(), t.getTotalMonths()));
        DateTime a = new DateTime(86400000L - 60000), b = new DateTime(86400000L + 60000);
        // a and b are a minute either side of the first UTC midnight: 2 minutes apart, yet hours
        // and days between are 1, because floored totals are subtracted (23 to 24 hours, 0 to 1
        // days).
        assertEquals(asList(120000L, 120L, 2L, 1L, 1L), asList(a.getMillisecondsBetween(b),
                a.getSecondsBetween(b), a.getMinutesBetween(b), a.getHoursBetween(b), a.getDaysBetween(b)));
        // 30 days is one month; one millisecond less is zero.
        assertEquals(asList(1L, 0L), asList(new DateTime(0).getMonthsBetween(new DateTime(30L * 86400000)),
                new DateTime(0).getMonthsBetween(new DateTime(30L * 86400000 - 1))));
        // The two local times are only two hours apart but fall in different calendar years, and
        // the result is 1.
        assertEquals(1, new DateTime(2019, 11, 31, 23, 0, 0).getYearsBetween(new DateTime(2020, 0, 1, 1, 0, 0)));
    }

    @Test
    public void pastFutureEqualsCloneCompareInstants() {
        DateTime a = new DateTime(1000), b = new DateTime(1001);
        // a.isPast(b) is true when a is earlier than b; equal instants are neither past nor
        // future.
        assertEquals(asList(true, false, true, false, false), asList(a.isPast(b), a.isFuture(b), b.isFuture(a),
                a.isPast(new DateTime(1000)), a.isFuture(new DateTime(1000))));
        assertTrue(new DateTime().addMinute(-1).isPast());
        assertTrue(new DateTime().addMinute(1).isFuture());
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(1000);
        // Equality compares the instant, so a Calendar in UTC at 1000 ms equals a; a Long of the
        // same value does not.
        assertEquals(a, new DateTime(utc));
        assertNotEquals(a, b);
        assertNotEquals(a, 1000L);
        DateTime c = a.clone();
        assertEquals(a, c);
        // Changing the clone leaves the original at 1000 ms.
        c.addSecond(1);
        assertEquals(1000, a.getTotalMilliseconds());
    }
}
