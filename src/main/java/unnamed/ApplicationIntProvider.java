/*
 * Singleton FlagSource whose get returns ProviderSingleton's current value cast to int, boxed as
 * an Integer.
 */
package unnamed;

public final class ApplicationIntProvider implements FlagSource {
   public static final ApplicationIntProvider INSTANCE = new ApplicationIntProvider();

   @Override
   public final Object get() {
      Flag<Long> longFlag = Flags.longFlag;
      return (int)ProviderSingleton.INSTANCE.get().getIntValue();
   }
}
