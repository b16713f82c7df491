/*
 * Queue contract: add items, test for emptiness, clear, and fetch, which may throw
 * NoNetworkException or parsing and reflection exceptions.
 */
package unnamed;

import com.dorvalin.freshid.utils.NoNetworkException;

import java.text.ParseException;

public interface RetryQueue<T> {

    boolean add(T t);

    boolean isEmpty();

    T fetch() throws NoNetworkException, IllegalAccessException, InstantiationException, ParseException;

    void clear();
}
