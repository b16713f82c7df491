/*
 * Deprecated LifecycleSource subtype declaring a single getLifecycle accessor.
 */
package unnamed;

@Deprecated
public interface LifecycleProvider extends LifecycleSource {
 androidx.lifecycle.e getLifecycle();
}
