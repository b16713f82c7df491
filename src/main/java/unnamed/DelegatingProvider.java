/*
 * Shared FlagSupplier whose get forwards to a supplier built once per instance by
 * CalendarStyleable.memoize over a FlagValueSupplier wrapped in ConstantSupplier2.
 */
package unnamed;

public final class DelegatingProvider implements FlagSupplier<FlagValue> {
    public static final DelegatingProvider INSTANCE = new DelegatingProvider();
    public final FlagSupplier<FlagValue> delegate = CalendarStyleable.memoize(new ConstantSupplier2(new FlagValueSupplier()));

    public DelegatingProvider() {
    }

    @Override
    public final FlagValue get() {
        return this.delegate.get();
    }
}
