/*
 * Sorts the parent's elements by a key taken from a selector, ascending or descending. The
 * comparator is built once in the constructor. Each iterator collects the parent through toList on
 * its first hasNext, sorts that list in place and then serves elements from it.
 */
package core.linq;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OrderedEnumerable<Tin, Tcomp extends Comparable<Tcomp>> extends Enumerable<Tin> {
    Comparator<Tin> comparer;

    OrderedEnumerable(Enumerable<Tin> parent, final Selector<Tin, Tcomp> selector, boolean ascending){
        super((Iterable)null);
        this.parent = parent;
        if(ascending) {
            comparer = new Comparator<Tin>() {
                @Override
                public int compare(Tin tin, Tin tin1) {
                    return selector.call(tin).compareTo(selector.call(tin1));
                }
            };
        }
        else{
            comparer = new Comparator<Tin>() {
                @Override
                public int compare(Tin tin, Tin tin1) {
                    // Descending swaps the operands instead of negating the result; e.g. keys 3
                    // and 5 compare as 5.compareTo(3), which is positive, so 5 comes first.
                    return selector.call(tin1).compareTo(selector.call(tin));
                }
            };
        }
    }

    @Override
    public Iterator<Tin> iterator() {
        return new OrderedIterator();
    }

    class OrderedIterator implements Iterator<Tin>{
        Iterator<Tin> evaluatedIterator;

        public OrderedIterator(){
        }

        @SuppressWarnings("unchecked")
        public boolean hasNext() {
            // Sorting waits for the first hasNext, so next must follow a hasNext call.
            // Collections.sort is stable, so elements with equal keys keep parent order. The
            // selector runs on every comparison, not once per element.
            if(evaluatedIterator == null){
                List<Tin> list = (List<Tin>) (List) getParent().toList();
                Collections.sort(list, comparer);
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
