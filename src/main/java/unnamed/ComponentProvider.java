/*
 * Hands out a Component from a ServiceFactory3 wrapped in a ProviderWrapper and passed through
 * CalendarStyleable.singleton once.
 */
package unnamed;

public final class ComponentProvider implements ValueSupplier {
  public static final ComponentProvider INSTANCE = new ComponentProvider();

  public final ValueSupplier<Component> provider;

  public ComponentProvider() {
    ServiceFactory3 factory = new ServiceFactory3();
    ProviderWrapper<Component> wrapper = new ProviderWrapper<>(factory);
    provider = CalendarStyleable.singleton(wrapper);
  }

  @Override
  public final Object get() {
    // Delegates on each call, so any caching comes from the singleton-wrapped supplier built in
    // the constructor.
    return (Component) provider.get();
  }
}
