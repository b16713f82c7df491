/*
 * Converts a T into an R; instantiation, access and parse failures propagate.
 */
package unnamed;

import java.text.ParseException;

public interface Converter<T, R> {
    R convert(T input) throws IllegalAccessException, InstantiationException, ParseException;
}
