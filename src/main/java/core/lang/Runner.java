/*
 * Callback that takes one argument of type T and returns nothing.
 */
package core.lang;

public interface Runner<T> {
    void run(T arg);
}
