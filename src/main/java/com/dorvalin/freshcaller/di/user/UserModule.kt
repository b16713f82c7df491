package com.dorvalin.freshcaller.di.user

import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds
import unnamed.AppInitializer
import unnamed.WorkerComponent
import unnamed.WorkerProviderFactory

/**
 * What the logged-in scope provides: its screens, services and workers, and the initializers that
 * run once a user is signed in.
 */
@Module(subcomponents = [unnamed.WorkerComponent::class])
abstract class UserModule {
    @Multibinds
    abstract fun initializers(): Set<AppInitializer>

    companion object {
        @Provides
        fun workerProviderFactory(workers: WorkerComponent.Builder) = WorkerProviderFactory(workers)
    }
}
