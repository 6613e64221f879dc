/*
 * Groups the parent's elements by a key selector and maps each element through a result selector,
 * producing one Group per distinct key. The whole parent is consumed on the first hasNext call.
 * Groups keep the order in which their key first appeared, and elements keep parent order within a
 * group.
 */
package core.linq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupedEnumerable<Tin, Tkey, Tresult> extends Enumerable<Group<Tkey,Tresult>> {
    Selector<Tin, Tkey> groupSelector;
    Selector<Tin, Tresult> resultSelector;

    GroupedEnumerable(Enumerable<Tin> parent, Selector<Tin, Tkey> groupSelector, Selector<Tin, Tresult> resultSelector){
        super((Iterable)null);
        this.parent = parent;
        this.groupSelector = groupSelector;
        this.resultSelector = resultSelector;
    }

    @Override
    public Iterator<Group<Tkey, Tresult>> iterator() {
        return new GroupedIterator();
    }

    class GroupedIterator implements Iterator<Group<Tkey,Tresult>>{
        Iterator<Group<Tkey, Tresult>> evaluatedIterator;
        public GroupedIterator(){
        }
        public boolean hasNext() {
            // Grouping happens once per iterator, so next must follow a hasNext call. Keys match
            // by equals and hashCode through the HashMap; e.g. grouping apple, bob, avocado by
            // first letter gives a: apple, avocado, then b: bob.
            if(evaluatedIterator == null){
                Iterator<?> iterator = getParent().iterator();
                List<Group<Tkey,Tresult>> groups = new ArrayList<Group<Tkey,Tresult>>();
                Map<Tkey, Enumerable<Tresult>> groupsByKey = new HashMap<Tkey, Enumerable<Tresult>>();

                while(iterator.hasNext()){
                    Tin item = (Tin)iterator.next();
                    Tkey key = groupSelector.call(item);
                    Enumerable<Tresult> items = groupsByKey.get(key);
                    // A new key creates an empty Enumerable whose ArrayList source the loop
                    // appends to. The same object is both the map entry and the Group's source, so
                    // later items for that key land in the Group.
                    if(items == null){
                        items = new Enumerable<Tresult>();
                        groupsByKey.put(key, items);
                        groups.add(new Group<Tkey,Tresult>(key, items));
                    }
                    ((List<Tresult>)items.original).add(resultSelector.call(item));
                }
                evaluatedIterator = groups.iterator();
            }
            return evaluatedIterator.hasNext();
        }

        public Group<Tkey, Tresult> next() {
            return evaluatedIterator.next();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
