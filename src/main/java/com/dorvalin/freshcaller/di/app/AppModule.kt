/*
 * Binds and builds the application-scope services: preference files, the database, the event bus,
 * the encrypted session store, the backend client, the migration check and the view-model factory.
 * Abstract @Binds methods map an interface to an implementation Dagger already knows how to build,
 * while the companion's @Provides methods construct the rest by hand. Several bindings feed each
 * other: the @Provides backendInitializer and loginScopeManager supply the instances that the two
 * @IntoSet bindings place in the Set<AppInitializer> the application runs. The plain
 * SharedPreferences backs the domain and account stores, and the named "session" file backs only
 * the session store.
 */
package com.dorvalin.freshcaller.di.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.DispatchingAndroidInjector
import dagger.multibindings.IntoSet
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import com.dorvalin.freshcaller.db.FreshcallerDb
import com.dorvalin.freshcaller.network.NetworkManager
import unnamed.ConnectivityNetworkManager
import unnamed.AgentFlowSource
import unnamed.AnimatedDrawableController
import unnamed.LoadingDrawableProvider
import unnamed.AppBuildRepository
import unnamed.AppMigration
import unnamed.CallNotificationManager
import unnamed.RemoteConfigManager
import java.util.Calendar
import org.json.JSONObject
import timber.log.Timber
import unnamed.AppInitializer
import unnamed.BackendInitializer
import unnamed.CallActions2
import unnamed.CallSheetController
import unnamed.DomainUrlStore
import unnamed.EventBus
import unnamed.FirebaseTokenRepository
import unnamed.FreshcallerDbProvider
import unnamed.GoClientFactory
import unnamed.HeapAnalyticsTracker
import unnamed.KeystoreCipher
import unnamed.LoginScopeManager
import unnamed.LogsDataSource
import unnamed.LogsRepository
import unnamed.NoteSource
import unnamed.RxEventBus
import unnamed.SchedulerProvider
import unnamed.SchedulerProvider2
import unnamed.SecurePreferencesRepository
import unnamed.SessionController
import unnamed.SessionStore
import unnamed.SharedPreferencesStore
import unnamed.UserComponent
import unnamed.ViewModelFactory

/**
 * What the application scope provides: storage, the backend client, the event bus, the session
 * and the login scope switch, and the initializers the application runs at start.
 */
@Module(subcomponents = [UserComponent::class], includes = [ViewModelModule::class])
abstract class AppModule {

    /**
     * Any Context request gets the Application handed to the component builder, never an activity.
     */
    @Binds
    abstract fun context(application: Application): Context

    /**
     * Callers typed on SchedulerProvider2 get the same SchedulerProvider; the binding adds no
     * scope of its own.
     */
    @Binds
    abstract fun schedulerProvider2(schedulerProvider: SchedulerProvider): SchedulerProvider2

    /**
     * SessionController serves requests for CallSheetController; loginScopeManager and
     * appMigration below receive it under that type.
     */
    @Binds
    abstract fun callSheetController(sessionController: SessionController): CallSheetController

    @Binds
    abstract fun noteSource(domainUrlStore: DomainUrlStore): NoteSource

    @Binds
    @Singleton
    abstract fun playbackLoadingDrawable(provider: LoadingDrawableProvider): AnimatedDrawableController

    @Binds
    abstract fun agentFlowSource(firebaseTokenRepository: FirebaseTokenRepository): AgentFlowSource

    /**
     * One ConnectivityNetworkManager for the process, shared by every NetworkAwareViewModel and by
     * LoginViewModel.
     */
    @Binds
    @Singleton
    abstract fun networkManager(connectivityNetworkManager: ConnectivityNetworkManager): NetworkManager

    @Binds
    abstract fun logsDataSource(logsRepository: LogsRepository): LogsDataSource

    /**
     * The BackendInitializer here comes from the unscoped companion provider, so a new one is
     * built each time the set is built.
     */
    @Binds
    @IntoSet
    abstract fun backendInitializer(initializer: BackendInitializer): AppInitializer

    /**
     * Adds the singleton LoginScopeManager to the same Set<AppInitializer>, which also holds the
     * BackendInitializer above.
     */
    @Binds
    @IntoSet
    abstract fun loginScopeInitializer(loginScopeManager: LoginScopeManager): AppInitializer

    companion object {

        /**
         * The unqualified SharedPreferences of this component, a private file used by
         * domainUrlStore and accountStore.
         */
        @Provides
        @Singleton
        fun preferences(application: Application): SharedPreferences =
            application.getSharedPreferences("freshcaller", Context.MODE_PRIVATE)

        @Provides
        @Singleton
        @Named("session")
        fun sessionPreferences(application: Application): SharedPreferences =
            application.getSharedPreferences("session", Context.MODE_PRIVATE)

        /**
         * The database is built once; the provider receives the application through a lambda.
         */
        @Provides
        @Singleton
        fun freshcallerDb(application: Application): FreshcallerDb = FreshcallerDbProvider { application }.get()

        /**
         * One bus for the process; CallLogsModule casts EventBus back to RxEventBus, and that cast
         * holds only because this provider returns an RxEventBus.
         */
        @Provides
        @Singleton
        fun eventBus(schedulerProvider: SchedulerProvider): EventBus = RxEventBus(schedulerProvider)

        /**
         * The session store wraps the session file with a KeystoreCipher, so what it stores goes
         * through that cipher.
         */
        @Provides
        @Singleton
        fun sessionStore(@Named("session") preferences: SharedPreferences, application: Application): SessionStore =
            SecurePreferencesRepository(preferences, KeystoreCipher(application))

        @Provides
        @Singleton
        fun domainUrlStore(preferences: SharedPreferences): DomainUrlStore = DomainUrlStore(preferences)

        /**
         * Account data in the general preferences file, exposed under the CallActions2 type.
         */
        @Provides
        @Singleton
        fun accountStore(preferences: SharedPreferences): CallActions2 = SharedPreferencesStore(preferences)

        @Provides
        @Singleton
        fun appBuildRepository(application: Application): AppBuildRepository = GoClientFactory(application)

        /**
         * Unscoped, so each request builds a new initializer over the singleton
         * AppBuildRepository.
         */
        @Provides
        fun backendInitializer(appBuildRepository: AppBuildRepository, schedulerProvider: SchedulerProvider) =
            BackendInitializer(appBuildRepository, schedulerProvider)

        @Provides
        @Singleton
        fun heapAnalyticsTracker(accountRepository: unnamed.AccountRepository) = HeapAnalyticsTracker(accountRepository)

        /**
         * LoginScopeManager receives the app-scope DispatchingAndroidInjector along with the
         * CallSheetController.
         */
        @Provides
        @Singleton
        fun loginScopeManager(
            loginHandler: CallSheetController,
            appScopeAndroidInjector: DispatchingAndroidInjector<Any>
        ) = LoginScopeManager(loginHandler, appScopeAndroidInjector)

        /**
         * The move to the new app, configured by the remote config's "android_app_migration" JSON;
         * without all three dates there is no configuration.
         */
        @Provides
        @Singleton
        fun appMigration(application: Application, loginHandler: CallSheetController): AppMigration {
            val remoteConfig = RemoteConfigManager(application)
            // Any failure (no such key, text that is not JSON, a date key missing, since
            // JSONObject.getString throws then) is caught and gives a null configuration.
            val configuration = try {
                JSONObject(remoteConfig.fetchConfig().getString("android_app_migration")).let {
                    AppMigration.Configuration(it.getString("alert_date"), it.getString("notify_date"), it.getString("deadline_date"))
                }.takeIf { it.alertDate.isNotEmpty() && it.notifyDate.isNotEmpty() && it.deadlineDate.isNotEmpty() }
            } catch (e: Exception) {
                Timber.d(e, "Exception in Migration")
                null
            }
            // The listener shares the RemoteConfigManager instance used to read the configuration.
            val listener = CallNotificationManager(application, loginHandler, remoteConfig)
            // The current time is taken once, when this singleton is first built, and passed as
            // the reference time.
            return AppMigration(application, "Ringbase", listener, configuration, Calendar.getInstance().time, null)
        }

        @Provides
        fun viewModelFactory(
            providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
        ): ViewModelProvider.Factory = ViewModelFactory(providers)
    }
}
