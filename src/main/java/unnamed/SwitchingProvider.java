/*
 * Builds one of many app objects, chosen by the integer id given at construction, and takes its
 * single input from the wrapped ValueProvider. get switches on that id, and ids 3, 4, 7 and 15 go
 * through provideObservable. provideObservable takes a fragment from the provider and either wraps
 * or reads its view model. Each id needs the provider to return one specific type, and any other
 * type fails the cast with ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import com.dorvalin.freshcaller.backend.model.Contact;
import com.dorvalin.freshcaller.home.HomeActivity;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;

import java.util.Map;
import java.util.Objects;

public final class SwitchingProvider implements InstanceProvider {
    /**
     * Fixed branch selector for both get and provideObservable, which also decides what type the
     * provider must return.
     */
    public final int id;
    public final ValueProvider provider;

    public SwitchingProvider(ValueProvider provider, int id) {
        this.id = id;
        this.provider = provider;
    }

    /**
     * get calls this for ids 3, 4, 7 and 15. Any id other than 3, 4 and 7 takes the default
     * branch, so id 15 expects a CallsListFragment and yields CallsListData.
     */
    public ObservableData provideObservable() {
        switch (id) {
            case 3:
                {
                    AllCallsFragment allCallsFragment = (AllCallsFragment) this.provider.get();
                    ObservableData<Boolean> booleanState = allCallsFragment.getViewModel().booleanState;
                    // Throws NullPointerException with this message instead of returning a null
                    // booleanState; id 14 checks mCallsObserver the same way.
                    Objects.requireNonNull(booleanState, "Cannot return null from a non-@Nullable @Provides method");
                    return booleanState;
                }
            case 4:
                {
                    AllCallsFragment allCallsFragment = (AllCallsFragment) this.provider.get();
                    return new AllCallsData(allCallsFragment.getViewModel());
                }
            case 7:
                {
                    ContactsFragment contactsFragment = (ContactsFragment) this.provider.get();
                    return new RefreshContentAction(contactsFragment.getViewModel());
                }
            default:
                {
                    CallsListFragment callsListFragment = (CallsListFragment) this.provider.get();
                    return new CallsListData(callsListFragment.getViewModel());
                }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object get() {
        // Most ids cast provider.get() and build a new object from it. Ids 2 and 13 return the
        // provided object itself, and ids 5 and 8 hand the provider, not its value, to a factory.
        switch (id) {
            case 0:
                Application application = (Application) this.provider.get();
               return new KeystoreCipher(application);
            case 1:
                Map callsServiceApiList = (Map) this.provider.get();
                return new ViewModelFactory(callsServiceApiList);
            case 2:
                AppPreferences miscellaneousStore = (AppPreferences) this.provider.get();
                return miscellaneousStore;
            case 3:
                return provideObservable();
            case 4:
                return provideObservable();
            case 5:
                return new CallsDataSourceFactory2(this.provider);
            case 6:
                ContactsFragment contactsFragment = (ContactsFragment) this.provider.get();
                // Id 6 returns the view model's mContactsObserver as it is, without the null check
                // used for ids 3 and 14.
                return contactsFragment.getViewModel().mContactsObserver;
            case 7:
                return provideObservable();
            case 8:
                return new ContactsDataSourceFactory(this.provider);
            case 9:
                AccountRepository accountRepository = (AccountRepository) this.provider.get();
                return new AttestationPrerequisites(accountRepository);
            case 10:
                Application context = (Application) this.provider.get();
                return new RemoteConfigManager(context);
            case 11:
                SchedulerProvider2 schedulerProvider = (SchedulerProvider2) this.provider.get();
                return new RxEventBus(schedulerProvider);
            case 12:
                EventBus2 rxEventBus = (EventBus2) this.provider.get();
                return new FeedbackSubmitter2(rxEventBus);
            case 13:
                HomeActivity homeActivity = (HomeActivity) this.provider.get();
                return homeActivity;
            case 14:
                HomeFragment homeFragment = (HomeFragment) this.provider.get();
                EventStream<Contact> callsObserver = homeFragment.getViewModel().mCallsObserver;
                Objects.requireNonNull(callsObserver, "Cannot return null from a non-@Nullable @Provides method");
                return callsObserver;
            case 15:
                return provideObservable();
            case 16:
                Application application4 = (Application) this.provider.get();
                return new AnalyticsTracker(application4);
            case 17:
                SharedPreferences sharedPref = (SharedPreferences) this.provider.get();
                return new PreferencesTicketStore(sharedPref);
            case 18:
                Application application5 = (Application) this.provider.get();
                return new RingtoneController(application5);
            // Every id not listed, such as 19 or a negative id, expects a TimestampedItem and
            // builds a CallExpiryValidator.
            default:
                TimestampedItem contact = (TimestampedItem) this.provider.get();
                        return new CallExpiryValidator(contact);
        }
    }
}
