/*
 * Builds a lazy query chain over any Iterable. Each operator wraps the current Enumerable as the
 * parent of a new subclass instance, and nothing runs until a terminal method such as toList,
 * aggregate, count or first walks the chain. An Enumerable reads from original when that is set,
 * otherwise from parent; operator stages pass null for original and set parent. Every iterator
 * call builds fresh iterators down the chain, so each terminal call re-reads the source and runs
 * the selectors again.
 */
package core.linq;

import core.CoreList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class Enumerable<T> implements Iterable<T>{
    /**
     * Upstream stage for operator subclasses, read only when original is null.
     */
    Enumerable<?> parent;
    /**
     * Direct source; null marks a stage that pulls from parent instead.
     */
    protected Iterable<T> original;

    public Enumerable(Iterable<T> original){
        this.original = original;
    }
    public Enumerable(T[] items){
        original = new ArrayIterable<T>(items);
    }
    /**
     * Empty ArrayList source; GroupedEnumerable relies on original being a List here so that it
     * can append grouped items.
     */
    public Enumerable(){
        original = new ArrayList<T>();
    }

    public static <Tin> Enumerable<Tin> from(Iterable<Tin> iterable){
        return new Enumerable<Tin>(iterable);
    }
    public static <Tin> Enumerable<Tin> from(Tin[] items){
        return new Enumerable<Tin>(items);
    }

    /**
     * Yields count consecutive integers from start, e.g. range(5, 3) gives 5, 6, 7; a count of
     * zero or less yields nothing, and each new iterator restarts at start.
     */
    public static Enumerable<Integer> range(final Integer start, final Integer count){
        return new Enumerable<Integer>(new Iterable<Integer>() {
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    Integer index = 0;
                    public boolean hasNext() {
                        return index < count;
                    }
                    public Integer next() {
                        return start + index++;
                    }
                };
            }
        });
    }
    /**
     * Yields the same element reference count times without copying it.
     */
    public static <Tin> Enumerable<Tin> repeat(final Tin element, final Integer count){
        return new Enumerable<Tin>(new Iterable<Tin>() {
            public Iterator<Tin> iterator() {
                return new Iterator<Tin>(){
                    Integer index = 0;

                    public boolean hasNext() {
                        return index < count;
                    }
                    public Tin next() {
                        index++;
                        return element;
                    }
                };
            }
        });
    }

    public <Tout> Enumerable<Tout> select(Selector<T, Tout> selector){
        return new SelectEnumerable<T, Tout>(this, selector);
    }
    public <Tout> Enumerable<Tout> selectMany(Selector<T, Iterable<Tout>> selector){
        return new SelectManyEnumerable<T, Tout>(this, selector);
    }
    public Enumerable<T> where(Selector<T, Boolean> selector){
        return new WhereEnumerable<T>(this, selector);
    }
    public Enumerable<T> except(Selector<T, Boolean> selector){
        return new ExceptEnumerable<T>(this, selector);
    }
    public Enumerable<T> take(int count){
        return new TakeEnumerable<T>(this, count);
    }
    public Enumerable<T> skip(int count){
        return new SkipEnumerable<T>(this, count);
    }
    public Enumerable<T> concat(Iterable<T> iterable){
        return new ConcatEnumerable<T>(this, iterable);
    }
    public <Tout> Enumerable<Tout> ofType(Class<Tout> type){
        return new OfTypeEnumerable<T, Tout>(this, type);
    }
    public <Tcomp extends Comparable<Tcomp>> Enumerable<T> orderBy(Selector<T,Tcomp> selector){
        return new OrderedEnumerable<T,Tcomp>(this, selector, true);
    }
    public <Tcomp extends Comparable<Tcomp>> Enumerable<T> orderByDescending(Selector<T,Tcomp> selector){
        return new OrderedEnumerable<T,Tcomp>(this, selector, false);
    }
    public <Tkey, Tout> Enumerable<Group<Tkey,T>> groupBy(Selector<T,Tkey> groupSelector){
        return new GroupedEnumerable<T, Tkey, T>(this, groupSelector, new Selector<T, T>() {
            @Override
            public T call(T value) {
                return value;
            }
        });
    }
    public <Tkey, Tout> Enumerable<Group<Tkey,Tout>> groupBy(Selector<T,Tkey> groupSelector, Selector<T,Tout> resultSelector){
        return new GroupedEnumerable<T, Tkey, Tout>(this, groupSelector, resultSelector);
    }
    public Enumerable<T> reverse(){
        return new ReverseEnumerable<T>(this);
    }

    /**
     * Materializes the whole chain in one pass; both toArray methods build on this, so they also
     * walk every element.
     */
    public CoreList<T> toList(){
        CoreList<T> list = new CoreList<T>();
        for (T item : this){
            list.add(item);
        }
        return list;
    }
    public T[] toArray(Class<T> c){
        return toList().toArray(c);
    }
    public Object[] toArray(){
        return toList().toArray();
    }

    /**
     * Left fold from seed: with seed 0 and addition over 1, 2, 3 it computes ((0+1)+2)+3 = 6. An
     * empty sequence returns the seed unchanged.
     */
    public T aggregate(T seed, Aggregator<T> aggregator){
        for (T item : this){
            seed = aggregator.call(seed, item);
        }
        return seed;
    }
    /**
     * Uses the first element as the seed, so the aggregator runs one time fewer than the element
     * count. It returns null when the sequence is empty and the lone element when there is only
     * one.
     */
    public T aggregate(Aggregator<T> aggregator){
        Iterator<T> iterator = iterator();
        if(!iterator.hasNext())
            return null;
        T seed = iterator.next();
        while (iterator.hasNext()){
            seed = aggregator.call(seed, iterator.next());
        }
        return seed;
    }


    /**
     * Projects, then folds from 0, so an empty sequence sums to 0; Integer addition wraps on
     * overflow.
     */
    public Integer sum(Selector<T, Integer> selector){
        final Integer seed = 0;
        return select(selector).aggregate(seed, new Aggregator<Integer>() {
            public Integer call(Integer seed, Integer next) {
                return seed + next;
            }
        });
    }
    /**
     * Casts and unboxes each element, so every element must be a non-null Integer.
     */
    public Integer sum(){
        Integer sum = 0;
        for (T item : this){
            sum += (Integer)item;
        }
        return sum;
    }
    public Float sumf(Selector<T, Float> selector){
        final Float seed = 0.0f;
        return select(selector).aggregate(seed, new Aggregator<Float>() {
            public Float call(Float seed, Float next) {
                return seed+next;
            }
        });
    }
    public Float sumf(){
        Float sum = 0f;
        for(T item : this){
            sum += (Float)item;
        }
        return sum;
    }
    public BigDecimal sumbd(Selector<T, BigDecimal> selector){
        final BigDecimal seed = new BigDecimal(0);
        return select(selector).aggregate(seed, new Aggregator<BigDecimal>() {
            public BigDecimal call(BigDecimal seed, BigDecimal next) {
                return seed.add(next);
            }
        });
    }
    /**
     * Views this sequence as BigDecimals, so each element must be a non-null BigDecimal for add to
     * succeed.
     */
    public BigDecimal sumbd(){
        BigDecimal sum = new BigDecimal(0);
        for(BigDecimal item : (Enumerable<BigDecimal>)this){
            sum=sum.add(item);
        }
        return sum;
    }

    /**
     * Seeded with Integer.MIN_VALUE, which is also the result for an empty sequence.
     */
    public Integer max(Selector<T, Integer> selector){
        final Integer seed = Integer.MIN_VALUE;
        return select(selector).aggregate(seed, new Aggregator<Integer>() {
            public Integer call(Integer seed, Integer next) {
                return Math.max(next, seed);
            }
        });
    }
    public Integer max(){
        Integer max = Integer.MIN_VALUE;
        for (T item : this){
            max = Math.max(max, (Integer)item);
        }
        return max;
    }
    public Long maxl(Selector<T, Long> selector){
        final Long seed = Long.MIN_VALUE;
        return select(selector).aggregate(seed, new Aggregator<Long>() {
            public Long call(Long seed, Long next) {
                return Math.max(next, seed);
            }
        });
    }
    public Long maxl(){
        Long max = Long.MIN_VALUE;
        for (T item : this){
            max = Math.max(max, (Long)item);
        }
        return max;
    }
    /**
     * Seeded with Integer.MAX_VALUE, which is also the result for an empty sequence.
     */
    public Integer min(Selector<T, Integer> selector){
        final Integer seed = Integer.MAX_VALUE;
        return select(selector).aggregate(seed, new Aggregator<Integer>() {
            public Integer call(Integer seed, Integer next) {
                return Math.min(next, seed);
            }
        });
    }
    public Integer min(){
        Integer min = Integer.MAX_VALUE;
        for (T item : this){
            min = Math.min(min, (Integer)item);
        }
        return min;
    }

    /**
     * Returns null on an empty sequence, which looks the same as a null first element.
     */
    public T first(){
        Iterator<T> iterator = iterator();
        if(iterator.hasNext()){
            return iterator.next();
        }
        return null;
    }
    /**
     * Stops at the first element the selector accepts, because where is lazy.
     */
    public T first(Selector<T,Boolean> selector){
        return where(selector).first();
    }
    /**
     * Walks the entire sequence to reach the final element; returns null when the sequence is
     * empty.
     */
    public T last(){
        Iterator<T> iterator = iterator();
        T last = null;
        while(iterator.hasNext()){
            last = iterator.next();
        }
        return last;
    }

    /**
     * Returns at the first match, so later elements are never passed to the selector.
     */
    public Boolean any(Selector<T, Boolean> selector){
        for (T item : this){
            if(selector.call(item))
                return true;
        }
        return false;
    }

    /**
     * Counts by full iteration, which reruns every upstream selector.
     */
    public int count(){
        int count = 0;
        for(T item: this){
            count++;
        }
        return count;
    }

    /**
     * Compares with item.equals(element) and returns the zero-based position of the first equal
     * element, or -1 when there is none.
     */
    public int indexOf(T element){
        int index = 0;
        for(T item : this){
            if(item.equals(element))
                return index;
            index++;
        }
        return -1;
    }
    public int firstIndexOf(Selector<T,Boolean> selector){
        int index = 0;
        for(T item : this){
            if(selector.call(item))
                return index;
            index++;
        }
        return -1;
    }
    /**
     * Scans to the end and overwrites lastIndex on each match; e.g. matches at positions 1 and 4
     * return 4.
     */
    public int lastIndexOf(Selector<T,Boolean> selector){
        int index = 0;
        int lastIndex = -1;
        for(T item : this){
            if(selector.call(item))
                lastIndex = index;
            index++;
        }
        return lastIndex;
    }

    Enumerable<?> getParent(){
        return parent;
    }

    public Iterator<T> iterator() {
        return new EnumerableIterator();
    }

    /**
     * Default iterator: passes elements straight through from original, or from parent when
     * original is null; the unchecked cast covers parent stages whose element type is not known
     * here.
     */
    class EnumerableIterator implements Iterator<T> {
        Iterator<?> parentIterator;

        public EnumerableIterator(){
            if(original == null)
                parentIterator = getParent().iterator();
            else
                parentIterator = original.iterator();
        }

        public boolean hasNext() {
            return parentIterator.hasNext();
        }

        @SuppressWarnings("unchecked")
        public T next() {
            return (T)parentIterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
