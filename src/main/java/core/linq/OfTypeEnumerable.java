/*
 * Filters the parent stage down to elements that are instances of a given class, returned as that
 * type. hasNext pulls from the parent until it finds a match and caches it; next hands back the
 * cached element and clears it.
 */
package core.linq;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class OfTypeEnumerable<Tin, Tout> extends Enumerable<Tout>{
    Class<Tout> cls;
    OfTypeEnumerable(Enumerable<Tin> parent, Class<Tout> cls){
        super((Iterable)null);
        this.parent = parent;
        this.cls = cls;
    }
    @Override
    public Iterator<Tout> iterator() {
        return new OfTypeIterator();
    }
    class OfTypeIterator implements Iterator<Tout>{
        Iterator<?> parentIterator;
        Tin cachedNext;
        boolean hasCached;

        public OfTypeIterator(){
            parentIterator = getParent().iterator();
        }

        /**
         * Caches the next matching element; further calls before next return the cached answer.
         */
        @Override
        public boolean hasNext() {
            if(hasCached)
                return true;
            while(parentIterator.hasNext()){
                cachedNext = (Tin)parentIterator.next();
                // isInstance is false for null, so null elements are always dropped, while
                // subclasses of cls pass; e.g. with Number.class an Integer is kept and a String
                // is skipped.
                if(cls.isInstance(cachedNext))
                    return hasCached = true;
            }
            return false;
        }

        @Override
        public Tout next() {
            // Calling hasNext here lets next work without a prior hasNext, and it throws once the
            // parent is exhausted.
            if(!hasNext())
                throw new NoSuchElementException();
            hasCached = false;
            return (Tout)cachedNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
