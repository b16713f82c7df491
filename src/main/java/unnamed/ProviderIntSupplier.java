/*
 * Supplies a config-backed integer by reading the current value from ProviderFlags and casting it
 * to int.
 */
package unnamed;

public final class ProviderIntSupplier implements ValueSupplier {

    public static final ProviderIntSupplier INSTANCE = new ProviderIntSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.LONG_FLAG;
        // Unlike the remote and setting suppliers, the value is cast to int here before boxing.
        return (int) ProviderFlags.INSTANCE.get().value();
    }
}
