/*
 * Each get call builds a new Injector as an inner instance of the owning HomeActivityInjectorImpl,
 * passing null to its constructor.
 */
package unnamed;

public class SecondaryProvider implements InstanceProvider<Object> {
    public final DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl owner;

    public SecondaryProvider(DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl owner) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        return owner.new Injector(null);
    }
}
