/*
 * Provides one shared Config whose value is memoized after the first get.
 */
package unnamed;

/**
 * Singleton provider that memoizes its {@link Config} value.
 */
public final class LazySingleton
	implements Provider<Config>
{
	@Override
	public final Config get()
	{
		return delegate.get();
	}

	public LazySingleton()
	{
		ConfigImpl config = new ConfigImpl();
		InstanceProvider provider = new InstanceProvider<>(config);
		// Memoizing wraps the single ConfigImpl, so every get returns the same Config.
		delegate = Providers.memoize(provider);
	}

	/**
	 * Forces the shared instance's config to read, and always returns true.
	 */
	public static boolean ensureInitialized()
	{
		instance.get().read();
		return true;
	}

	public final Provider<Config> delegate;
	public static final LazySingleton instance = new LazySingleton();
}
