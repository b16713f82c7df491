/*
 * Supplies a CallSessionRegistry built from a scheduler provider and a call-session builder
 * provider. Each get call constructs a new registry from whatever the two providers return at that
 * moment.
 */
package unnamed;

public final class CallSessionRegistryFactory implements InstanceFactory {
    public final Provider2<SchedulerProvider> dataProvider;
    public final Provider2<CallSessionFactory.Builder> listenerProvider;

    public CallSessionRegistryFactory(
            Provider2<SchedulerProvider> dataProvider,
            Provider2<CallSessionFactory.Builder> listenerProvider) {
        this.dataProvider = dataProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public Object get() {
        return new CallSessionRegistry(dataProvider.get(), listenerProvider.get());
    }
}
