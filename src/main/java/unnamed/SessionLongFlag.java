/*
 * Singleton FlagSource that reads its value through SessionFlagsHolder's supplier on each getValue
 * call.
 */
package unnamed;

public final class SessionLongFlag implements FlagSource {
    public static final SessionLongFlag INSTANCE = new SessionLongFlag();

    @Override
    public final Object getValue() {
        FlagKey<Long> flagKey = ConfigKeys.LONG_VALUE_FLAG;
        return SessionFlagsHolder.instance.supplier.get().readFlag();
    }
}
