/*
 * Holds an ordered list of name/value pairs built on CoreList, with query helpers that project all
 * names or values, find the first or all values for a name, and find a name's first index.
 * fromResource builds one from a string-array resource whose items read "name:value".
 */
package core;

import android.content.Context;
import android.support.annotation.ArrayRes;

import core.linq.Enumerable;
import core.linq.Selector;

public class KeyValueCollection extends CoreList<KeyValue> {
	
	public void add(String name, String value) {
		add(new KeyValue(name, value));
	}
	
	public static KeyValueCollection fromResource(Context context, @ArrayRes int id) {
		KeyValueCollection collection = new KeyValueCollection();
		String[] strings = context.getResources().getStringArray(id);
		for (String string : strings) {
			// Splits on every colon and keeps only the first two parts, trimmed: " a : b " gives
			// ("a", "b"), "a:b:c" gives ("a", "b"), and an item with no colon makes pair[1] throw.
			String[] pair = string.split(":");
			collection.add(pair[0].trim(), pair[1].trim());
		}
		return collection;
	}
	
	public CoreList<String> getNames() {
		return select(new Selector<KeyValue, String>() {
			@Override
			public String call(KeyValue value) {
				return value.name;
			}
		}).toList();
	}
	
	public CoreList<String> getValues() {
		return select(new Selector<KeyValue, String>() {
			@Override
			public String call(KeyValue value) {
				return value.value;
			}
		}).toList();
	}
	
	/**
	 * Matches names exactly and case-sensitively; with duplicate names only the first pair's value
	 * is returned.
	 */
	public String getValue(final String name) {
		KeyValue keyValue = first(new Selector<KeyValue, Boolean>() {
			@Override
			public Boolean call(KeyValue value) {
				return value.name.equals(name);
			}
		});
		return keyValue.value;
	}
	
	/**
	 * Filters by name and then projects values, so every value stored under that name comes back
	 * in list order.
	 */
	public Enumerable<String> getValues(final String name) {
		return where(new Selector<KeyValue, Boolean>() {
			@Override
			public Boolean call(KeyValue value) {
				return value.name.equals(name);
			}
			
		}).select(new Selector<KeyValue, String>() {
			@Override
			public String call(KeyValue value) {
				return value.value;
			}
		});
	}
	
	/**
	 * Same exact name match as getValue, returning the position of the first matching pair.
	 */
	public Integer firstIndexOf(final String name) {
        return firstIndexOf(new Selector<KeyValue, Boolean>() {
            @Override
            public Boolean call(KeyValue value) {
                return value.name.equals(name);
            }
        });
    }
}
