/*
 * Gives out a single shared Activatable through one static instance. The constant default supplier
 * is wrapped by memoize, and get delegates to that wrapper.
 */
package unnamed;

final public class SingletonSupplier2 implements FlagSupplier<Activatable> {

  public static final SingletonSupplier2 INSTANCE = new SingletonSupplier2();

  public final FlagSupplier<Activatable> delegate;

  public SingletonSupplier2() {

     DefaultActivatable defaults = new DefaultActivatable();

     ConstantSupplier2 constantSupplier = new ConstantSupplier2<>(defaults);

     this.delegate = CallNameFormatter.memoize(constantSupplier);

  }

  @Override
  public final Activatable get() {

    return delegate.get();

  }
}
