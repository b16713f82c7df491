/*
 * Supplies a flag value as the long read from the long provider singleton.
 */
package unnamed;

public final class LongFlagProvider implements Consumer2 {
	public static final LongFlagProvider INSTANCE = new LongFlagProvider();

	@Override
	public final Object get() {
		FlagKey<Long> key = ConfigKeys.flag;
		return LongProviderSingleton.INSTANCE.get().readValue();
	}
}
