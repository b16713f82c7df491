/*
 * Singleton flag source that, on each get, returns the value produced by the supplier held in
 * LazyProvider.INSTANCE.
 */
package unnamed;

public final class FlagValueProvider implements FlagSource {

    static public final FlagValueProvider INSTANCE = new FlagValueProvider();


    @Override
    public final Object get() {
        FlagKey<Long> key = ConfigKeys.LONG_KEY;
        return (LazyProvider.INSTANCE.supplier.get()).get();
    }
}
