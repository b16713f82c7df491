/*
 * Supplies CallInfo through a shared INSTANCE whose delegate is a ConstantSupplier2 built around a
 * new CallDataFactory and wrapped by CallNameFormatter.wrap. get forwards to that delegate.
 */
package unnamed;

public final class CallDataProvider implements FlagSupplier<CallInfo> {
    public static final CallDataProvider INSTANCE = new CallDataProvider();
    public final FlagSupplier<CallInfo> delegate;

    public CallDataProvider() {
        CallDataFactory factory = new CallDataFactory();
        ConstantSupplier2 supplier = new ConstantSupplier2<>(factory);
        this.delegate = CallNameFormatter.wrap(supplier);
    }

    @Override
    public final CallInfo get() {
        return delegate.get();
    }
}
