/*
 * Singleton FlagSource that returns the value of the provider currently held by
 * DelegatingProvider.INSTANCE.
 */
package unnamed;

public final class ConstantLongProvider implements FlagSource {
   public static final ConstantLongProvider INSTANCE = new ConstantLongProvider();

   @Override
   public final Object get() {
      Flag<Long> longFlag = Flags.longFlag;
      return DelegatingProvider.INSTANCE.get().get();
   }
}
