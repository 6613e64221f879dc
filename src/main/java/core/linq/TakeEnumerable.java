/*
 * Yields at most count elements from the front of the parent, without reading further once the
 * limit is reached.
 */
package core.linq;

import java.util.Iterator;

public class TakeEnumerable<Tin> extends Enumerable<Tin> {
    int count;

    TakeEnumerable(Enumerable<Tin> parent, int count) {
        super((Iterable) null);
        this.parent = parent;
        this.count = count;
    }

    @Override
    public Iterator<Tin> iterator() {
        return new TakeIterator();
    }

    class TakeIterator implements Iterator<Tin> {
        Iterator<?> parentIterator;
        int taken = 0;

        public TakeIterator() {
            parentIterator = getParent().iterator();
        }

        @Override
        public boolean hasNext() {
            // The limit is checked first so the parent is not advanced past count; e.g. take(2)
            // over range(1, 100) asks the parent for only two elements, and a count of 0 or less
            // yields nothing.
            return taken < count && parentIterator.hasNext();
        }

        @Override
        public Tin next() {
            // Counting happens in next, so the limit is enforced only through hasNext.
            taken++;
            return (Tin) parentIterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
