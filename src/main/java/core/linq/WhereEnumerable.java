package core.linq;

import java.util.Iterator;

/**
 * Lazy filter over the parent sequence; nothing is evaluated until iteration, and each iterator()
 * call starts a fresh pass over the parent.
 */
public class WhereEnumerable<Tin> extends Enumerable<Tin> {
    Selector<Tin, Boolean> selector;
    WhereEnumerable(Enumerable<Tin> parent,Selector<Tin, Boolean> selector)
    {
        super((Iterable<Tin>)null);
        this.parent = parent;
        this.selector = selector;
    }
    @Override
    public Iterator<Tin> iterator() {
        return new WhereIterator();
    }
    class WhereIterator implements Iterator<Tin>
    {
        Iterator<?> parentIterator;
        public WhereIterator()
        {
            parentIterator = getParent().iterator();
        }
        @Override
        public boolean hasNext() {
            // Each call consumes parent elements until one matches, so calling hasNext() twice
            // without next() skips a matching element.
            while (parentIterator.hasNext()) {
                cachedNext = (Tin)parentIterator.next();
                if (selector.call(cachedNext)) return true;
            }
            return false;
        }
        Tin cachedNext;
        // Returns the element found by the preceding hasNext() call
        @Override
        public Tin next() {
            // Does not advance; without a preceding true hasNext() it returns the previous element
            // or null rather than throwing.
            return cachedNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
