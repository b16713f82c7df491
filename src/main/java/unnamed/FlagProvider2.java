/*
 * Singleton flag source that returns the value reached through
 * CallDataProvider.INSTANCE.get().get() on each call.
 */
package unnamed;

public final class FlagProvider2 implements FlagSource {
   static public final FlagProvider2 INSTANCE = new FlagProvider2();   @Override   public final Object get() { FlagKey<Long> key = ConfigKeys.LONG_KEY; return CallDataProvider.INSTANCE.get().get(); }
}
