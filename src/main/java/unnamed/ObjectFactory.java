/*
 * Provider that returns a new SubcomponentImpl, an inner instance of the held
 * ActivityComponentImpl, on every get call, passing null to its constructor.
 */
package unnamed;

public class ObjectFactory implements Provider2<Object> {
  public final DaggerAppComponent.ActivityComponentImpl handle;

  public ObjectFactory(DaggerAppComponent.ActivityComponentImpl activityComponentImpl) {
    this.handle = activityComponentImpl;
  }

  @Override
  public Object get() {
    return handle.new SubcomponentImpl(null);
  }
}
