/*
 * Exposes one shared instance whose get returns a FlagValueImpl. It is built once in the
 * constructor and handed out through a memoized constant supplier.
 */
package unnamed;

public final class SingletonSupplier implements FlagSupplier<FlagValue> {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();
    public final FlagSupplier<FlagValue> delegate;

    public SingletonSupplier() {
        final FlagValueImpl identityFlagValue = new FlagValueImpl();
        delegate = CallNameFormatter.memoize(new ConstantSupplier2<FlagValue>(identityFlagValue));
    }

    @Override
    public final FlagValue get() {
        return delegate.get();
    }
}
