/*
 * Each get call creates a new subcomponent factory from the activity component, passing null.
 */
package unnamed;

public class ObjectProvider implements Provider2<Object> {

  public final DaggerAppComponent.ActivityComponentImpl owner;

  public ObjectProvider(DaggerAppComponent.ActivityComponentImpl owner) {

    this.owner = owner;

  }

  @Override
  public Object get() {

    return owner.new SubcomponentFactory(null);

  }
}
