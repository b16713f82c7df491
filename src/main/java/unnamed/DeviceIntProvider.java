/*
 * Singleton FlagSource returning DeviceConfig's provider value cast to int and boxed as an
 * Integer.
 */
package unnamed;

public final class DeviceIntProvider implements FlagSource {
   public static final DeviceIntProvider INSTANCE = new DeviceIntProvider();

   @Override
   public final Object get() {
      Flag<Long> longFlag = Flags.longFlag;
      return (int)DeviceConfig.INSTANCE.provider.get().get();
   }
}
