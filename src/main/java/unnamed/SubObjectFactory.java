/*
 * Provider that creates a new NestedSubcomponentImpl, an inner instance of the held
 * HomeActivityInjectorImpl, on every get call, passing null to its constructor.
 */
package unnamed;

public class SubObjectFactory implements Provider2<Object> {
  public final DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl handle;

  public SubObjectFactory(
      DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl homeActivityInjectorImpl) {
    this.handle = homeActivityInjectorImpl;
  }

  @Override
  public Object get() {
    return handle.new NestedSubcomponentImpl(null);
  }
}
