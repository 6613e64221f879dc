package core.linq;

import java.util.Iterator;

/**
 * Iterable over an array; each iterator starts again at index 0, so it can be read many times.
 */
public class ArrayIterable<T> implements Iterable<T> {
    T[] items;

    public ArrayIterable(T[] items) {
        this.items = items;
    }

    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int index = 0;

            public boolean hasNext() {
                return index < items.length;
            }

            public T next() {
                return items[index++];
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
