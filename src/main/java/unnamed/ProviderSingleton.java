/*
 * Shared supplier of flag values. INSTANCE wraps a DefaultFlagValues in an InstanceSupplier and
 * passes it through CallNameFormatter.memoize, and get forwards to that delegate.
 */
package unnamed;

public final class ProviderSingleton implements FlagSupplier<FlagValues> {
    public static final ProviderSingleton INSTANCE = new ProviderSingleton();
    public final FlagSupplier<FlagValues> delegate;

    public ProviderSingleton() {
        DefaultFlagValues values = new DefaultFlagValues();
        InstanceSupplier supplier = new InstanceSupplier<>(values);
        delegate = CallNameFormatter.memoize(supplier);
    }

    @Override
    public final FlagValues get() {
        return delegate.get();
    }
}
