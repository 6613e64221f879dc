package core.linq;

import java.util.Iterator;

/**
 * Yields the parent elements for which the selector returns false.
 */
public class ExceptEnumerable<Tin> extends Enumerable<Tin>{
    Selector<Tin, Boolean> selector;
    ExceptEnumerable(Enumerable<Tin> parent, Selector<Tin, Boolean> selector){
        super((Iterable)null);
        this.parent = parent;
        this.selector = selector;
    }
    @Override
    public Iterator<Tin> iterator() {
        return new ExceptIterator();
    }
    class ExceptIterator implements Iterator<Tin>{
        Iterator<?> parentIterator;
        Tin cachedNext;

        public ExceptIterator(){
            parentIterator = getParent().iterator();
        }

        /**
         * Advances the parent until an element is kept and caches it. Each call consumes parent
         * elements, so call it exactly once before each next.
         */
        @Override
        public boolean hasNext() {
            while(parentIterator.hasNext()){
                cachedNext = (Tin)parentIterator.next();
                if(!selector.call(cachedNext))
                    return true;
            }
            return false;
        }

        @Override
        public Tin next() {
            // Returns the element cached by the latest hasNext call.
            return cachedNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
