/*
 * Singleton flag source that returns ProviderSingleton's current value, cast to int on each get.
 */
package unnamed;

public final class IntFlagProvider2 implements FlagSource {
   static public final IntFlagProvider2 INSTANCE = new IntFlagProvider2();   @Override   public final Object get() { FlagKey<Long> key = ConfigKeys.LONG_KEY; return (int) ProviderSingleton.INSTANCE.get().getValue(); }
}
