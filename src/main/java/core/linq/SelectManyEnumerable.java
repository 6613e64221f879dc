/*
 * Flattens the parent: the selector maps each element to an iterable, and the elements of those
 * iterables are yielded in turn.
 */
package core.linq;

import java.util.Iterator;

public class SelectManyEnumerable<Tin, Tout> extends Enumerable<Tout> {
	Selector<Tin, Iterable<Tout>> selector;
	SelectManyEnumerable(Enumerable<Tin> parent,
			Selector<Tin, Iterable<Tout>> selector) {
		super((Iterable) null);
		this.parent = parent;
		this.selector = selector;
	}

	@Override
	public Iterator<Tout> iterator() {
		return new SelectManyIterator();
	}

	class SelectManyIterator implements Iterator<Tout> {
		Iterator<?> parentIterator;
		Iterator<Tout> subIterator;

		public SelectManyIterator() {
			parentIterator = getParent().iterator();
		}

		@Override
		public boolean hasNext() {
			if (subIterator != null && subIterator.hasNext())
				return true;
			// Moves past elements whose iterable is empty, e.g. mapping to [a], [], [b] yields a
			// then b. next reads subIterator directly, so hasNext must position it first.
			while (parentIterator.hasNext()) {
				subIterator = selector.call((Tin) parentIterator.next())
						.iterator();
				if (subIterator.hasNext())
					return true;
			}
			return false;
		}

		@Override
		public Tout next() {
			return subIterator.next();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
