/*
 * Supplies a Measurement from an ItemFactory wrapped in a ProviderWrapper and passed through
 * CalendarStyleable.singleton. The typed interface makes a cast unnecessary.
 */
package unnamed;

public final class ItemProvider implements ValueSupplier<Measurement> {
  public static final ItemProvider INSTANCE = new ItemProvider();

  public final ValueSupplier<Measurement> provider;

  public ItemProvider() {
    ItemFactory factory = new ItemFactory();
    ProviderWrapper<Measurement> wrapper = new ProviderWrapper<>(factory);
    provider = CalendarStyleable.singleton(wrapper);
  }

  @Override
  public final Measurement get() {
    return provider.get();
  }
}
