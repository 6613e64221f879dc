/*
 * Folds a running value with the next element, as Enumerable.aggregate uses it.
 */
package core.linq;

public interface Aggregator<T>{
    public T call(T seed, T next);
}
