/*
 * Singleton FlagSource that asks LazySingleton's instance for its current value on each getValue
 * call.
 */
package unnamed;

public final class ServerLongFlag implements FlagSource {
    public static final ServerLongFlag INSTANCE = new ServerLongFlag();

    @Override
    public final Object getValue() {
        FlagKey<Long> flagKey = ConfigKeys.LONG_VALUE_FLAG;
        return LazySingleton.instance.get().currentValue();
    }
}
