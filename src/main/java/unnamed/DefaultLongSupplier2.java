/*
 * A singleton FlagSource whose get returns the value of k13.m.a().b().
 */
package unnamed;

public final class DefaultLongSupplier2 implements FlagSource {

    public static final DefaultLongSupplier2 INSTANCE = new DefaultLongSupplier2();

    @Override
    public final Object get() {
        FlagKey<Long> key = ConfigKeys.b;
        return k13.m.a().b();
    }
}
