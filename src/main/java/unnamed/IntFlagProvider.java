/*
 * Supplies a flag value as an int by narrowing the long read from the provider singleton.
 */
package unnamed;

public final class IntFlagProvider implements Consumer2 {
	public static final IntFlagProvider INSTANCE = new IntFlagProvider();

	@Override
	public final Object get() {
		FlagKey<Long> key = ConfigKeys.flag;
		return (int) ProviderSingleton.INSTANCE.current().readLong();
	}
}
