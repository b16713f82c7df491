/*
 * Runs a supplied Computation and returns its typed result.
 */
package unnamed;

public interface Resolver {
    interface Computation<T> {
        T get();
    }

    <T> T resolve(Computation<T> computation);
}
