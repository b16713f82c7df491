package com.dorvalin.freshcaller.di.user

import androidx.work.ListenableWorker
import dagger.Module
import dagger.multibindings.Multibinds

/** The workers of the logged-in scope, by class. */
@Module
abstract class WorkerModule {
    @Multibinds
    abstract fun workers(): Map<Class<out ListenableWorker>, ListenableWorker>
}
