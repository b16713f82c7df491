/*
 * Wires the call-log screens of the logged-in scope: generated injectors for the fragments, dialog
 * and playback service, view models placed into the factory's map by class, and
 * interface-to-implementation bindings for the call, ticket and remote data layers. The two list
 * fragments get their own @FragmentScope modules, and the companion supplies the event bus under
 * its concrete type.
 */
package com.dorvalin.freshcaller.di.user

import androidx.lifecycle.ViewModel
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackService
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.AllCallsFragment
import unnamed.AllCallsViewModel
import unnamed.CallRepositoryImpl
import unnamed.CallsApi
import unnamed.CallsRepositoryImpl
import unnamed.FilterDialogFragment
import unnamed.FragmentScope
import unnamed.FreshcallerApiClient
import unnamed.MyCallsFragment
import unnamed.MyCallsViewModel
import unnamed.RemoteDataSource
import unnamed.EventBus
import unnamed.RxEventBus
import unnamed.TicketRepository
import unnamed.ViewModelKey

/**
 * The call logs of the logged-in scope: the My calls and All calls screens, the filter dialog,
 * their view models, the call and ticket repositories, and the recording playback service.
 */
@Module
internal abstract class CallLogsModule {

    @FragmentScope
    @ContributesAndroidInjector(modules = [MyCallsFragmentModule::class])
    abstract fun myCallsFragment(): MyCallsFragment

    /**
     * The AllCallsLogView of AllCallsFragmentModule is cached per fragment injector through this
     * scope.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [AllCallsFragmentModule::class])
    abstract fun allCallsFragment(): AllCallsFragment

    @ContributesAndroidInjector
    abstract fun filterDialogFragment(): FilterDialogFragment

    /**
     * The service's injector installs CallRecordingServiceModule, which supplies its player,
     * lifecycle and session bridge.
     */
    @ContributesAndroidInjector(modules = [CallRecordingServiceModule::class])
    abstract fun callRecordingPlaybackService(): CallRecordingPlaybackService

    /**
     * Adds MyCallsViewModel to the map ViewModelFactory reads, keyed by its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyCallsViewModel::class)
    abstract fun myCallsViewModel(viewModel: MyCallsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AllCallsViewModel::class)
    abstract fun allCallsViewModel(viewModel: AllCallsViewModel): ViewModel

    /**
     * Code asking for CallsApi gets CallsRepositoryImpl, as NotesViewModel2 does.
     */
    @Binds
    abstract fun callsApi(repository: CallsRepositoryImpl): CallsApi

    @Binds
    abstract fun ticketRepository(repository: CallRepositoryImpl): TicketRepository

    @Binds
    abstract fun remoteDataSource(client: FreshcallerApiClient): RemoteDataSource

    /**
     * The cast succeeds only while AppModule's eventBus returns an RxEventBus; any other EventBus
     * would throw ClassCastException at injection.
     */
    companion object {
        /** The list fragments take the application's bus under its class name. */
        @Provides
        fun rxEventBus(eventBus: EventBus): RxEventBus = eventBus as RxEventBus
    }
}
