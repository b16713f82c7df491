/*
 * A dependency-injection provider that builds a new object on each get. The id chooses the class,
 * and the four held providers fill its constructor arguments in order. Ids 0 to 4 select fixed
 * classes, and any other id builds a CallPreparer. Each cast must match what the provider in that
 * position returns, so a provider wired to the wrong id fails with ClassCastException when get is
 * called.
 */
package unnamed;

import android.app.Application;

import com.dorvalin.freshcaller.network.NetworkManager;

public final class SwitchingProvider2 implements Provider2 {
    public final Provider3 firstProvider;
    public final Provider3 secondProvider;
    public final Provider3 thirdProvider;
    public final Provider3 fourthProvider;
    public final int id;

    public SwitchingProvider2(Provider3 firstProvider, Provider3 secondProvider, Provider3 thirdProvider, Provider3 fourthProvider, int id) {
        this.id = id;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0: {
                return new CallFlowRepository( (Application) firstProvider.get(),
                        (RecentFlowsDataSourceFactory) secondProvider.get(),
                        (UserSession) thirdProvider.get(),
                        (AppEventBus) fourthProvider.get()  );
            }
            case 1: {
                return new CallListLoader( (SchedulerProvider) firstProvider.get(),
                        (CallsApi) secondProvider.get(),
                        (AppEventBus) thirdProvider.get(),
                        (NetworkManager) fourthProvider.get() );
            }
            case 2: {
                return new ContactRepositoryImpl( (ContactsApi) firstProvider.get(),
                        (SchedulerProvider) secondProvider.get(),
                        (AppEventBus) thirdProvider.get(),
                        fourthProvider
                );
            }
            case 3: {
                return new FeedbackViewModel( (SchedulerProvider) firstProvider.get(),
                        (NetworkManager) secondProvider.get(),
                        (AppEventBus) thirdProvider.get(),
                        (FeedbackSubmitter) fourthProvider.get());
            }
            case 4: {
                // The argument order differs between classes. For example, id 4 reads AppEventBus
                // from the second provider, while ids 1, 2 and 3 read it from the third.
                return new CreateTicketViewModel( (ApplicationLifecycleCallbacks) firstProvider.get(),
                        (AppEventBus) secondProvider.get(),
                        (NetworkManager) thirdProvider.get(),
                        (SchedulerProvider) fourthProvider.get());
            }
            default: {
                return new CallPreparer( (CallsApi) firstProvider.get(),
                        (CoordinationAdapter) secondProvider.get(),
                        (SchedulerProvider) thirdProvider.get(),
                        (ApplicationLifecycleCallbacks) fourthProvider.get());
            }
        }
    }
}
