/*
 * Immutable wrapper whose get returns the value given at construction, null included.
 */
package unnamed;

public final class ValueHolder<T> implements te1, qt0<T> {
    public final T value;

    public ValueHolder(T t) {
        this.value = t;
    }

    @Override
    public T get() {
        return this.value;
    }
}
