/*
 * Thread-local whose value starts as the Long zero on each thread's first read.
 */
package unnamed;

public final class ji2 extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return 0L;
    }
}
