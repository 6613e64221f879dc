/*
 * Yields the parent's elements after discarding the first count of them.
 */
package core.linq;

import java.util.Iterator;

public class SkipEnumerable<Tin> extends Enumerable<Tin> {
    int count;

    SkipEnumerable(Enumerable<Tin> parent, int count){
        super((Iterable)null);
        this.parent = parent;
        this.count = count;
    }

    @Override
    public Iterator<Tin> iterator() {
        return new SkipIterator();
    }

    class SkipIterator implements Iterator<Tin>{
        Iterator<?> parentIterator;
        int skipped = 0;

        public SkipIterator(){
            parentIterator = getParent().iterator();
        }

        @Override
        public boolean hasNext() {
            boolean hasNext;
            // The first hasNext discards count elements; after that, skipped exceeds count and
            // each later call only adds one. E.g. count 2 over a, b, c discards a and b, leaves
            // skipped at 3 and reports true for c. If the parent ends early, skipped stays at or
            // below count and false is returned.
            while((hasNext=parentIterator.hasNext()) && skipped++ < count){
                parentIterator.next();
            }
            return skipped > count && hasNext;
        }

        @Override
        public Tin next() {
            return (Tin)parentIterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
