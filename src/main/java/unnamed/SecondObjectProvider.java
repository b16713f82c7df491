/*
 * Each get call creates a new fragment subcomponent factory from the home activity injector,
 * passing null. It works the same way as ObjectProvider, one component level deeper.
 */
package unnamed;

public class SecondObjectProvider implements Provider2<Object> {

  public final DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl owner;

  public SecondObjectProvider(DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl owner) {

    this.owner = owner;

  }

  @Override
  public Object get() {

    return owner.new FragmentSubcomponentFactory(null);

  }
}
