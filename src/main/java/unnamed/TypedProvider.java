/*
 * Holds a resource of type Z with its class, size and release.
 */
package unnamed;

public interface TypedProvider<Z> {
    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
