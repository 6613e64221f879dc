/*
 * Lets an ArrayList be queried in place: each query method wraps this list in a new
 * Enumerable.from(this) at the moment of the call and forwards the one call to it. The two
 * conversions at the end copy the elements out into a typed array or a plain ArrayList.
 */
package core;

import core.linq.Enumerable;
import core.linq.Selector;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * ArrayList that offers the query calls of Enumerable straight on the list.
 */
public class CoreList<T> extends ArrayList<T> {

    public Enumerable<T> where(Selector<T, Boolean> selector) {
        return Enumerable.from(this).where(selector);
    }

    public Enumerable<T> except(Selector<T, Boolean> selector) {
        return Enumerable.from(this).except(selector);
    }

    public <Tout> Enumerable<Tout> select(Selector<T, Tout> selector) {
        return Enumerable.from(this).select(selector);
    }

    public <Tcomp extends Comparable<Tcomp>> Enumerable<T> orderBy(Selector<T, Tcomp> selector) {
        return Enumerable.from(this).orderBy(selector);
    }

    public T first(Selector<T, Boolean> selector) {
        return Enumerable.from(this).first(selector);
    }

    public int firstIndexOf(Selector<T, Boolean> selector) {
        return Enumerable.from(this).firstIndexOf(selector);
    }

    /**
     * The class argument fixes the runtime component type of the returned array.
     */
    @SuppressWarnings("unchecked")
    public T[] toArray(Class<T> c) {
        // An array of exactly size() elements is filled in place, and its component type is c, so
        // a CoreList<String> given String.class yields a real String[] rather than an Object[].
        return toArray((T[]) Array.newInstance(c, size()));
    }

    public ArrayList<T> toArrayList() {
        // The copy holds the same element references, but later adds or removes on this list do
        // not reach it.
        return new ArrayList<T>(this);
    }
}
