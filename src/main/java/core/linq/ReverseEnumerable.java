/*
 * Yields the parent's elements in reverse order by buffering them all on the first hasNext call of
 * each iterator.
 */
package core.linq;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReverseEnumerable<Tin> extends Enumerable<Tin> {
    ReverseEnumerable(Enumerable<Tin> parent){
        super((Iterable)null);
        this.parent = parent;
    }

    @Override
    public Iterator<Tin> iterator() {
        return new ReverseIterator();
    }

    class ReverseIterator implements Iterator<Tin>{
        Iterator<Tin> evaluatedIterator;

        public ReverseIterator(){
        }

        @SuppressWarnings("unchecked")
        public boolean hasNext() {
            // Inserting each element at the head of a LinkedList reverses the order in one pass,
            // e.g. 1, 2, 3 becomes 3, 2, 1; next depends on hasNext having built this list.
            if(evaluatedIterator == null){
                List<Tin> list = new LinkedList<Tin>();
                for (Object item : getParent()){
                    list.add(0, (Tin)item);
                }
                evaluatedIterator = list.iterator();
            }
            return evaluatedIterator.hasNext();
        }

        public Tin next() {
            return evaluatedIterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
