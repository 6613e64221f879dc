/*
 * Yields every element of the parent stage, then every element of a second iterable, lazily. The
 * iterator starts on the parent and switches to the second iterable once the parent runs dry.
 */
package core.linq;

import java.util.Iterator;

public class ConcatEnumerable<Tin> extends Enumerable<Tin> {
    Iterable<Tin> next;

    ConcatEnumerable(Enumerable<Tin> parent, Iterable<Tin> next){
        super((Iterable)null);
        this.parent = parent;
        this.next = next;
    }

    @Override
    public Iterator<Tin> iterator() {
        return new ConcatIterator();
    }

    class ConcatIterator implements Iterator<Tin> {
        Iterator<Tin> parentIterator;
        boolean iteratingFirst;

        @SuppressWarnings("unchecked")
        public ConcatIterator(){
            iteratingFirst = true;
            parentIterator = (Iterator<Tin>) getParent().iterator();
        }

        @Override
        public boolean hasNext() {
            // The switch happens inside hasNext, so next must follow hasNext at the boundary.
            // iteratingFirst lets the second iterable be entered only once; e.g. parent 1, 2 with
            // next 3 yields 1, 2, 3.
            boolean hasNext = parentIterator.hasNext();
            if(hasNext)
                return true;
            else if (iteratingFirst){
                iteratingFirst = false;
                parentIterator = next.iterator();
                return parentIterator.hasNext();
            }
            return false;
        }

        @Override
        public Tin next() {
            return parentIterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
