/*
 * A mutable wrapper over a java.util.Calendar with field getters and setters, chainable add
 * methods, totals since the epoch and differences between two instants. Each DateTime owns one
 * Calendar. The add methods change it in place and return this, so a chain like
 * now().addDay(1).addHour(2) alters a single object, and clone() gives an independent copy. Fields
 * follow Calendar conventions: months are 0-based and hours run from 0 to 23. Comparisons,
 * equality and hashing use getTotalMilliseconds, so two values match when they name the same
 * instant, whatever their time zones.
 */
package core.util;

import core.C;

import java.util.Calendar;
import java.util.Date;

public class DateTime {
    /**
     * The epoch instant, 0 ms.
     */
    public static DateTime MIN_VALUE = new DateTime(0);
    public static DateTime MAX_VALUE = new DateTime(Long.MAX_VALUE);

    public static DateTime now() {
        return new DateTime();
    }


    //--------------------------[Constructors]------------------------------//
    public Calendar calendar;

    public DateTime() {
        // Starts at the current instant in the default time zone; the public calendar field can be
        // changed directly, and every getter reflects such changes.
        calendar = Calendar.getInstance();
    }

    public DateTime(Calendar cal) {
        // Keeps the given Calendar itself, so later changes through either reference are seen by
        // both; clone() passes a fresh copy here.
        calendar = cal;
    }

    public DateTime(int year, int month, int day) {
        // Only year, month and day are set, so hour, minute, second and millisecond stay at the
        // current time; called at 14:30, the result is that date at 14:30, not midnight.
        this();
        calendar.set(year, month, day);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        this();
        calendar.set(year, month, day, hour, minute, second);
    }

    public DateTime(long milliseconds) {
        this();
        // The time from this() is overwritten, since setTimeInMillis replaces the whole instant.
        calendar.setTimeInMillis(milliseconds);
    }
    //----------------------------------------------------------------------//

    //----------------------------[Fields]----------------------------------//
    public void setYear(int value) {
        calendar.set(Calendar.YEAR, value);
    }

    public void setMonth(int value) {
        // 0-based as in Calendar: 0 is January and 11 is December.
        calendar.set(Calendar.MONTH, value);
    }

    public void setDay(int value) {
        calendar.set(Calendar.DAY_OF_MONTH, value);
    }

    public void setHour(int value) {
        calendar.set(Calendar.HOUR_OF_DAY, value);
    }

    public void setMinute(int value) {
        calendar.set(Calendar.MINUTE, value);
    }

    public void setSecond(int value) {
        calendar.set(Calendar.SECOND, value);
    }

    public void setMillisecond(int value) {
        calendar.set(Calendar.MILLISECOND, value);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        // Calendar numbering: 1 is Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getMillisecond() {
        return calendar.get(Calendar.MILLISECOND);
    }
    //----------------------------------------------------------------------//

    //----------------------------[Methods]----------------------------------//
    public DateTime addYears(int value) {
        calendar.add(Calendar.YEAR, value);
        return this;
    }

    public DateTime addMonth(int value) {
        // Calendar.add adjusts the other fields, so adding 1 month to January 31 gives the last
        // day of February.
        calendar.add(Calendar.MONTH, value);
        return this;
    }

    public DateTime addDay(int value) {
        calendar.add(Calendar.DAY_OF_MONTH, value);
        return this;
    }

    public DateTime addHour(int value) {
        calendar.add(Calendar.HOUR_OF_DAY, value);
        return this;
    }

    public DateTime addMinute(int value) {
        calendar.add(Calendar.MINUTE, value);
        return this;
    }

    public DateTime addSecond(int value) {
        calendar.add(Calendar.SECOND, value);
        return this;
    }

    public DateTime addMillisecond(int value) {
        calendar.add(Calendar.MILLISECOND, value);
        return this;
    }
    //----------------------------------------------------------------------//


    //--------------------------[Properties]------------------------------//

    public long getTotalMilliseconds() {
        return calendar.getTimeInMillis();
    }

    public long getTotalSeconds() {
        // Division truncates toward zero, so instants before the epoch round toward it: -1500 ms
        // gives -1 s.
        return getTotalMilliseconds() / 1000;
    }

    public long getTotalMinutes() {
        return getTotalMilliseconds() / (1000 * 60);
    }

    public long getTotalHours() {
        return getTotalMilliseconds() / (1000 * 60 * 60);
    }

    public long getTotalDays() {
        // Days are counted from UTC midnight, since the total is epoch milliseconds; the divisor
        // of 86,400,000 still fits in an int.
        return getTotalMilliseconds() / (1000 * 60 * 60 * 24);
    }

    public long getTotalMonths() {
        // A month is taken as 30 days; the long cast keeps the divisor 2,592,000,000 from
        // overflowing int, whose maximum is 2,147,483,647.
        return getTotalMilliseconds() / ((long)1000 * 60 * 60 * 24 * 30);
    }
    //----------------------------------------------------------------------//


    //--------------------------[Operations]------------------------------//

    public long getMillisecondsBetween(DateTime then) {
        // Positive when then is later than this.
        return then.getTotalMilliseconds() - this.getTotalMilliseconds();
    }

    public long getSecondsBetween(DateTime then) {
        return then.getTotalSeconds() - this.getTotalSeconds();
    }

    public long getMinutesBetween(DateTime then) {
        return then.getTotalMinutes() - this.getTotalMinutes();
    }

    public long getHoursBetween(DateTime then) {
        return then.getTotalHours() - this.getTotalHours();
    }

    public long getDaysBetween(DateTime then) {
        // Both totals are truncated before subtracting, so this counts UTC day boundaries crossed:
        // 23:00 UTC to 01:00 UTC the next day gives 1, while 01:00 to 23:00 on the same day gives
        // 0.
        return then.getTotalDays() - this.getTotalDays();
    }

    public long getMonthsBetween(DateTime then) {
        return then.getTotalMonths() - this.getTotalMonths();
    }

    public long getYearsBetween(DateTime then) {
        // Only the calendar year fields are compared: December 31 to the next January 1 gives 1,
        // and January 1 to December 31 of one year gives 0.
        return then.getYear() - this.getYear();
    }
    //----------------------------------------------------------------------//



    //--------------------------[Conversions]------------------------------//

    public Date getDate() {
        return calendar.getTime();
    }

    @Override
    public DateTime clone() {
        // The Calendar is cloned, so changing the copy leaves this object alone.
        return new DateTime((Calendar) this.calendar.clone());
    }

    @Override
    public String toString() {
        // Calendar.toString lists its internal fields rather than a readable date;
        // toString(format) is the one for display.
        return calendar.toString();
    }

    public String toString(String format) {
        return C.dateToString(getDate(), format);
    }

    //----------------------------------------------------------------------//

    //-----------------------------[Utils]----------------------------------//
    public boolean isPast(DateTime date){
        // True only when this is strictly earlier than date, so equal instants are neither past
        // nor future.
        return this.getTotalMilliseconds() < date.getTotalMilliseconds();
    }

    public boolean isFuture(DateTime date){
        return this.getTotalMilliseconds() > date.getTotalMilliseconds();
    }

    public boolean isPast(){
        // Compares against a new now() on each call.
        return isPast(now());
    }

    public boolean isFuture(){
        return isFuture(now());
    }

    /**
     * Equal only to another DateTime with the same instant; hashCode matches.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof DateTime){
            return this.getTotalMilliseconds() == ((DateTime) obj).getTotalMilliseconds();
        }else{
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getTotalMilliseconds()).hashCode();
    }
    //----------------------------------------------------------------------//
}
