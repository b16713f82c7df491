/*
 * Each get call creates a new Presenter as an inner instance of the owning activity component,
 * passing null.
 */
package unnamed;

public class PresenterProvider implements InstanceProvider<Object> {
    public final DaggerAppComponent.ActivityComponentImpl owner;

    public PresenterProvider(DaggerAppComponent.ActivityComponentImpl owner) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        return owner.new Presenter(null);
    }
}
