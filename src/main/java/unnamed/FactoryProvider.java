/*
 * Provider whose every get call builds a new SubcomponentFactory as an inner instance of the held
 * injector, passing null.
 */
package unnamed;

public class FactoryProvider implements Provider2<Object> {

    public final DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl component;

    public FactoryProvider(DaggerAppComponent.ActivityComponentImpl.HomeActivityInjectorImpl mainActivityInjectorImpl) {
        component = mainActivityInjectorImpl;
    }

    @Override
    public Object get() {
        return component.new SubcomponentFactory(null);
    }
}
