/*
 * Shared supplier that returns the result of yx2.m.a().j() on each call.
 */
package unnamed;

public final class LongConfigSupplier implements uj2 {
    public static final LongConfigSupplier INSTANCE = new LongConfigSupplier();

    @Override
    public final Object a() {
        wj2<Long> key = yj2.b;
        return yx2.m.a().j();
    }
}
