/*
 * Function type: call takes a T argument and returns a V.
 */
package core.lang;

public interface Callable<T, V> {
    V call(T arg);
}
