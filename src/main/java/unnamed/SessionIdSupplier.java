/*
 * A singleton whose a() returns the long from qy2.m.a().o(), narrowed to an int by dropping the
 * high 32 bits and then boxed.
 */
package unnamed;

public final class SessionIdSupplier
        implements Consumer2 {
    public static final SessionIdSupplier INSTANCE = new SessionIdSupplier();

    @Override
    public final Object a() {
        wj2<Long> setting = yj2.b;
        return (int) qy2.m.a().o();
    }
}
