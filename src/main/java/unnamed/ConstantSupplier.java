/*
 * Singleton flag source whose value is fetched from SingletonSupplier2 on every call; nothing is
 * stored here.
 */
package unnamed;

public final class ConstantSupplier
  implements FlagSource
{
  public static final ConstantSupplier INSTANCE = new ConstantSupplier();
  
  @Override
  public final Object currentValue()
  {
    Flag<Long> flag = ConfigKeys.longFlag;
    return SingletonSupplier2.INSTANCE.get().readValue();
  }
}
