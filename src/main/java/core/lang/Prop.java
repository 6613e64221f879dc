/*
 * Holds one mutable value of type T with get and set; isReadOnly returns false unless overridden.
 */
package core.lang;

public abstract class Prop<T> {
    T value;

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return this.value;
    }

    public Prop() {
    }

    public Prop(T value) {
        set(value);
    }

    public boolean isReadOnly() {
        return false;
    }
}
