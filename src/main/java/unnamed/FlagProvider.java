/*
 * Shared singleton whose get re-reads the current value from FlagRegistry's flags holder on every
 * call.
 */
package unnamed;

public final class FlagProvider implements Consumer2 {
    public static final FlagProvider INSTANCE = new FlagProvider();

    @Override public final Object get() {
        return FlagRegistry.instance.flags.get().value();
    }
}
