/*
 * Fills a map of ListenableWorker bindings keyed by worker class through WorkerKey. Each Binds
 * entry lets Dagger build the worker from that worker's own bindings.
 */
package com.dorvalin.freshcaller.di.user

import androidx.work.ListenableWorker
import com.dorvalin.freshcaller.notification.heartbeat.HeartBeatWorker
import com.dorvalin.freshcaller.notification.token.TokenRegistrationWorker
import com.dorvalin.freshcaller.util.log.PushLogWorker
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds
import unnamed.RecentCallsSyncWorker
import unnamed.WorkerKey

/** The workers of the logged-in scope, by class. */
@Module
abstract class WorkerModule {
    /**
     * Multibinds declares the map so it can be injected even when it has no entries.
     */
    @Multibinds
    abstract fun workers(): Map<Class<out ListenableWorker>, ListenableWorker>

    /**
     * Two entries with the same WorkerKey class would make Dagger report a duplicate key, so each
     * worker class appears only once.
     */
    @Binds
    @IntoMap
    @WorkerKey(HeartBeatWorker::class)
    abstract fun heartBeatWorker(worker: HeartBeatWorker): ListenableWorker

    @Binds
    @IntoMap
    @WorkerKey(TokenRegistrationWorker::class)
    abstract fun tokenRegistrationWorker(worker: TokenRegistrationWorker): ListenableWorker

    @Binds
    @IntoMap
    @WorkerKey(PushLogWorker::class)
    abstract fun pushLogWorker(worker: PushLogWorker): ListenableWorker

    @Binds
    @IntoMap
    @WorkerKey(RecentCallsSyncWorker::class)
    abstract fun recentCallsSyncWorker(worker: RecentCallsSyncWorker): ListenableWorker
}
