/*
 * Supplies a config-backed value by reading the current value from RemoteFlags and returning it
 * boxed.
 */
package unnamed;

public final class RemoteIntSupplier implements ValueSupplier {

    public static final RemoteIntSupplier INSTANCE = new RemoteIntSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.LONG_FLAG;
        return RemoteFlags.INSTANCE.get().value();
    }
}
