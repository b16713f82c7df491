/*
 * Wires calling into the logged-in scope: the call manager and session, a per-call subcomponent
 * that builds each call's provider, and stores for notes and tickets. Generated injectors cover
 * the call screen's activities, fragments, sheets and the two services, and call view models go
 * into the factory's map by class. Abstract bindings map interfaces to implementations Dagger can
 * already build, and the companion builds the stores, the NotificationManager and the two note
 * view models by hand. A call's parameters enter through CallSessionFactory.Builder.withSession,
 * and the built CallComponent then yields that call's CallProvider.
 */
package com.dorvalin.freshcaller.di.user

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.dorvalin.freshcaller.calls.CallActivity
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.calling.CallsViewModel
import com.dorvalin.freshcaller.calls.incomingcalls.IncomingCallsFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment
import com.dorvalin.freshcaller.integrations.freshdesk.FreshdeskCreateTicketActivity
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.actions.AcwSyncService
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.dorvalin.phoneprovider.calls.session.CallSessionService
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.AppPermissions
import unnamed.CallActionsBottomSheet
import unnamed.CallActivityViewModel
import unnamed.CallListFragment
import unnamed.CallManager
import unnamed.CallManagerImpl
import unnamed.CallSessionFactory
import unnamed.CallSessionImpl
import unnamed.CallSessionViewModel
import unnamed.CallsApi
import unnamed.CreateTicketViewModel
import unnamed.NotesFragment
import unnamed.NotesViewModel
import unnamed.NotesViewModel2
import unnamed.PostCallActionsBottomSheet
import unnamed.PreferencesTicketStore
import unnamed.RemoteLookup
import unnamed.SchedulerProvider
import unnamed.SharedPrefsNoteStore
import unnamed.TagMatcher
import unnamed.TicketStore
import unnamed.UserScope
import unnamed.ViewModelKey

/**
 * Calls in the logged-in scope: the call manager and the call session (one for the user's calls),
 * the per-call scope that builds each call's provider, the notes kept on the device, the call
 * screen's activities, fragments, sheets and view models, the helpdesk ticket screen and the
 * tickets kept per call, the call session's foreground service and the after-call work service.
 */
@Module(subcomponents = [CallComponent::class])
internal abstract class CallsModule {

    @Binds
    @UserScope
    abstract fun callManager(callManager: CallManagerImpl): CallManager

    /**
     * CallsViewModel and other CallSession users get CallSessionImpl; the binding itself adds no
     * scope.
     */
    @Binds
    abstract fun callSession(callSession: CallSessionImpl): CallSession

    /**
     * Listing CallComponent under subcomponents makes its Builder injectable; callers use it as
     * CallSessionFactory.Builder to call withSession(params), then build(), then callProvider()
     * for each call.
     */
    @Binds
    abstract fun callSessionFactoryBuilder(builder: CallComponent.Builder): CallSessionFactory.Builder

    /**
     * AppPermissions serves requests for TagMatcher.
     */
    @Binds
    abstract fun permissions(appPermissions: AppPermissions): TagMatcher

    @ContributesAndroidInjector
    abstract fun callActivity(): CallActivity

    @ContributesAndroidInjector
    abstract fun callIntentHandlerActivity(): CallIntentHandlerActivity

    /**
     * CallFragment's injector adds CallFragmentModule, whose RxActivityLifecycle calls
     * requireActivity(), so the fragment must be attached when it is injected.
     */
    @ContributesAndroidInjector(modules = [CallFragmentModule::class])
    abstract fun callFragment(): CallFragment

    @ContributesAndroidInjector
    abstract fun notesFragment(): NotesFragment

    @ContributesAndroidInjector
    abstract fun incomingCallsFragment(): IncomingCallsFragment

    @ContributesAndroidInjector
    abstract fun callListFragment(): CallListFragment

    @ContributesAndroidInjector
    abstract fun dialpadInCallFragment(): DialpadInCallFragment

    @ContributesAndroidInjector
    abstract fun postCallActionsBottomSheet(): PostCallActionsBottomSheet

    @ContributesAndroidInjector
    abstract fun callActionsBottomSheet(): CallActionsBottomSheet

    /**
     * Services get injectors like activities, so the call session's service and the after-call
     * sync service can be injected in onCreate.
     */
    @ContributesAndroidInjector
    abstract fun callSessionService(): CallSessionService

    @ContributesAndroidInjector
    abstract fun acwSyncService(): AcwSyncService

    @ContributesAndroidInjector
    abstract fun freshdeskCreateTicketActivity(): FreshdeskCreateTicketActivity

    @Binds
    @IntoMap
    @ViewModelKey(CallSessionViewModel::class)
    abstract fun callSessionViewModel(viewModel: CallSessionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallsViewModel::class)
    abstract fun callsViewModel(viewModel: CallsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallActivityViewModel::class)
    abstract fun callActivityViewModel(viewModel: CallActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateTicketViewModel::class)
    abstract fun createTicketViewModel(viewModel: CreateTicketViewModel): ViewModel

    companion object {
        /**
         * One note store per logged-in scope, over the SharedPreferences the user scope resolves.
         */
        @Provides
        @UserScope
        fun noteStore(preferences: SharedPreferences): RemoteLookup = SharedPrefsNoteStore(preferences)

        /**
         * Tickets kept per call live in the same preferences, one store per logged-in scope.
         */
        @Provides
        @UserScope
        fun ticketStore(preferences: SharedPreferences): TicketStore = PreferencesTicketStore(preferences)

        /**
         * Unscoped; the cast relies on NOTIFICATION_SERVICE returning a NotificationManager.
         */
        @Provides
        fun notificationManager(application: Application): NotificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        @Provides
        @IntoMap
        @ViewModelKey(NotesViewModel::class)
        fun notesViewModel(
            noteStore: RemoteLookup,
            networkManager: NetworkManager,
            schedulerProvider: SchedulerProvider
        ): ViewModel = NotesViewModel(noteStore, networkManager, schedulerProvider)

        /**
         * NotesViewModel2 goes through CallsApi instead, which CallLogsModule binds to
         * CallsRepositoryImpl.
         */
        @Provides
        @IntoMap
        @ViewModelKey(NotesViewModel2::class)
        fun notesViewModel2(
            callsApi: CallsApi,
            networkManager: NetworkManager,
            schedulerProvider: SchedulerProvider
        ): ViewModel = NotesViewModel2(callsApi, networkManager, schedulerProvider)
    }
}
