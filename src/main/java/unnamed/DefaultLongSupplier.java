/*
 * Each get() returns the current value of the instance obtained from CallDataProvider's companion;
 * one shared INSTANCE is exposed.
 */
package unnamed;

/**
 * Supplies the current value from {@link CallDataProvider}.
 */
public final class DefaultLongSupplier implements Consumer2 {

    public static final DefaultLongSupplier INSTANCE = new DefaultLongSupplier();

    @Override
    public final Object get() {
        Key<Long> key = FlagDefinitions.longFlag;
        return CallDataProvider.Companion.get().getValue();
    }
}
