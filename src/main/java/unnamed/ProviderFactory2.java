/*
 * Builds a new object on each get() from five injected providers. The type value decides both
 * which class is built and what each provider must supply. Type 0 builds a call-recording
 * connection manager, and every other value builds a call-notification handler. Providers are read
 * in order from first to fifth on every call. A provider that supplies the wrong class for the
 * chosen type fails with a ClassCastException.
 */
package unnamed;

import android.app.Application;

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import com.dorvalin.freshcaller.network.NetworkManager;
import com.dorvalin.phoneprovider.calls.session.CallSession;

/**
 * Creates one of two objects from five providers, chosen by type.
 */
public final class ProviderFactory2 implements ObjectFactory {
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    public final Provider2 fifthProvider;
    /**
     * The same provider slot holds a different kind of object per type; for example, the first
     * provider supplies the Application for type 0 but the CallManager otherwise.
     */
    public final int type;

    public ProviderFactory2(Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider,
                     Provider2 fourthProvider, Provider2 fifthProvider, int type) {
        this.type = type;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;

    }

    @Override
    public Object get() {
        switch ( this.type ) {
            case 0:
                Application application = (Application) this.firstProvider.get();
                NetworkManager networkManager = (NetworkManager) this.secondProvider.get();
                SchedulerProvider2 schedulerProvider = (SchedulerProvider2) this.thirdProvider.get();
                ActivityHolder activityHolder = (ActivityHolder) this.fourthProvider.get();
                LifecycleTracker lifecycleTracker = (LifecycleTracker) this.fifthProvider.get();
                return new CallRecordingConnectionManager(application, networkManager, schedulerProvider, activityHolder, lifecycleTracker);
            default:

                // Reached for any type other than 0, including negative values.
                CallManager callManager = (CallManager) this.firstProvider.get();
                Application application2 = (Application) this.secondProvider.get();
                EventBus2 eventBus = (EventBus2) this.thirdProvider.get();
                CallSession callSession = (CallSession) this.fourthProvider.get();
                Navigator navigator = (Navigator) this.fifthProvider.get();
                return new CallNotificationHandler(callManager, application2, eventBus, callSession, navigator);
        }
    }
}
