/*
 * Serializable mutable box for one value; toString gives "null" when the value is unset.
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder5<T> implements Serializable {
    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
