/*
 * Projects each parent element through a selector, lazily, one element per next call.
 */
package core.linq;

import java.util.Iterator;

public class SelectEnumerable<Tin, Tout> extends Enumerable<Tout> {
    Selector<Tin, Tout> selector;
    SelectEnumerable(Enumerable<Tin> parent, Selector<Tin, Tout> selector){
        super((Iterable)null);
        this.parent = parent;
        this.selector = selector;
    }

    @Override
    public Iterator<Tout> iterator() {
        return new SelectIterator();
    }

    class SelectIterator implements Iterator<Tout> {
        Iterator<?> parentIterator;
        public SelectIterator(){
            parentIterator = getParent().iterator();
        }
        /**
         * Mirrors the parent because projection never drops elements. The selector runs only in
         * next, once per element per pass, so iterating again calls it again.
         */
        public boolean hasNext() {
            return parentIterator.hasNext();
        }
        @SuppressWarnings("unchecked")
				public Tout next() {
            return selector.call((Tin)parentIterator.next());
        }
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
