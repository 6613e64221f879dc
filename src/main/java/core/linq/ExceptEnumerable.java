package core.linq;

import java.util.Iterator;
import java.util.NoSuchElementException;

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
        boolean hasCached;

        public ExceptIterator(){
            parentIterator = getParent().iterator();
        }

        /**
         * Advances the parent until an element is kept and caches it; further calls before next
         * return the cached answer.
         */
        @Override
        public boolean hasNext() {
            if(hasCached)
                return true;
            while(parentIterator.hasNext()){
                cachedNext = (Tin)parentIterator.next();
                if(!selector.call(cachedNext))
                    return hasCached = true;
            }
            return false;
        }

        @Override
        public Tin next() {
            // Returns the element cached by hasNext, and throws when none is left.
            if(!hasNext())
                throw new NoSuchElementException();
            hasCached = false;
            return cachedNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
