/*
 * Single shared supplier whose get returns the NameProvider from ServiceFactory, passed through
 * CallNameFormatter.memoize around a constant supplier.
 */
package unnamed;

public final class ServiceSupplier implements FlagSupplier {
    public static final ServiceSupplier INSTANCE = new ServiceSupplier();
    public final FlagSupplier<NameProvider> provider;

    public ServiceSupplier() {
        this.provider = CallNameFormatter.memoize(new ConstantSupplier<>(new ServiceFactory()));
    }

    @Override // unnamed.FlagSupplier
    public final Object get() {
        return (NameProvider) this.provider.get();
    }
}
