/*
 * Builds the signed-in scope from the calls, notifications, home, call logs, contacts and feedback
 * modules. It also declares WorkerComponent as a child component, whose builder goes into
 * WorkerProviderFactory.
 */
package com.dorvalin.freshcaller.di.user

import com.dorvalin.freshcaller.notification.messages.PushNotificationReceiverService
import com.dorvalin.network.time.DeviceNetworkTime
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoSet
import dagger.multibindings.Multibinds
import javax.inject.Named
import unnamed.AgentRepository
import unnamed.AppInitializer
import unnamed.CallFlowRepository
import unnamed.HeapAnalyticsTracker
import unnamed.TimestampedItem
import unnamed.WorkerComponent
import unnamed.WorkerProviderFactory

/**
 * What the logged-in scope provides: its screens, services and workers, and the initializers that
 * run once a user is signed in.
 */
@Module(
    subcomponents = [WorkerComponent::class],
    includes = [CallsModule::class, CallNotificationsModule::class, HomeModule::class, CallLogsModule::class, ContactsModule::class, FeedbackModule::class]
)
abstract class UserModule {
    /**
     * Multibinds lets the Named user set be injected even when no initializer is contributed, in
     * which case the set is empty.
     */
    @Multibinds
    @Named("user")
    abstract fun initializers(): Set<AppInitializer>

    /**
     * Adds HeapAnalyticsTracker to that Named user set.
     */
    @Binds
    @IntoSet
    @Named("user")
    abstract fun heapAnalyticsInitializer(tracker: HeapAnalyticsTracker): AppInitializer

    @Binds
    abstract fun agentRepository(repository: CallFlowRepository): AgentRepository

    /**
     * Requests for TimestampedItem get DeviceNetworkTime.
     */
    @Binds
    abstract fun networkTime(time: DeviceNetworkTime): TimestampedItem

    @ContributesAndroidInjector
    abstract fun pushNotificationReceiverService(): PushNotificationReceiverService

    companion object {
        /**
         * This binding has no scope, so each injection gets a new WorkerProviderFactory that wraps
         * the WorkerComponent builder.
         */
        @Provides
        fun workerProviderFactory(workers: WorkerComponent.Builder) = WorkerProviderFactory(workers)
    }
}
