/*
 * Supplies a config value read as a long and narrowed to int, so values beyond int range wrap.
 */
package unnamed;

public final class ConfigIntSupplier implements Consumer2 {
    public static final ConfigIntSupplier INSTANCE = new ConfigIntSupplier();

    @Override // unnamed.Consumer2
    public final Object getIntValue() {
        Key<Long> key = ConfigKeys.longKey;
        return (int) ProviderSingleton.INSTANCE.getConfig().readLong();
    }
}
