/*
 * Enumerable tagged with a key, whose elements come from the iterable given at construction.
 */
package core.linq;

public class Group<Tkey, T> extends Enumerable<T> {
    Tkey key;
    public Group(Tkey key, Iterable<T> original) {
        super((Iterable)null);
        this.key = key;
        this.original = original;
    }
    public Tkey getkey(){
        return key;
    }
}
