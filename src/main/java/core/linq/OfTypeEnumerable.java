package core.linq;

import java.util.Iterator;

/**
 * Yields only the parent elements that are instances of the given class; null elements are dropped
 * because isInstance returns false for them.
 */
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

        public OfTypeIterator(){
            parentIterator = getParent().iterator();
        }

        /**
         * Caches the next matching element. Each call consumes parent elements, so call it exactly
         * once before each next.
         */
        @Override
        public boolean hasNext() {
            while(parentIterator.hasNext()){
                cachedNext = (Tin)parentIterator.next();
                if(cls.isInstance(cachedNext))
                    return true;
            }
            return false;
        }

        @Override
        public Tout next() {
            return (Tout)cachedNext;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
