/*
 * Stateless singleton whose get reads the current flags value from ProviderSingleton on every
 * call.
 */
package unnamed;

public final class ValueProvider3 implements Consumer2 {
    public static final ValueProvider3 INSTANCE = new ValueProvider3();

    @Override
    public final Object get() {
        FlagKey<Long> configLookup = ConfigKeys.LONG_FLAG;
        return ProviderSingleton.INSTANCE.getFlags().getValue();
    }
}
