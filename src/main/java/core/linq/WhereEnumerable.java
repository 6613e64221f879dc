package core.linq;

import java.util.Iterator;
import java.util.NoSuchElementException;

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
            // Consumes parent elements until one matches and keeps it, so calling hasNext() again
            // before next() skips nothing.
            if (hasCached) return true;
            while (parentIterator.hasNext()) {
                cachedNext = (Tin)parentIterator.next();
                if (selector.call(cachedNext)) return hasCached = true;
            }
            return false;
        }
        Tin cachedNext;
        boolean hasCached;
        // Returns the element found by hasNext()
        @Override
        public Tin next() {
            // Throws when no matching element is left, as the Iterator contract asks.
            if (!hasNext()) throw new NoSuchElementException();
            hasCached = false;
            return cachedNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
