package com.dorvalin.freshcaller.di.user

import dagger.Module
import dagger.multibindings.Multibinds
import unnamed.AppInitializer

/**
 * What the logged-in scope provides: its screens, services and workers, and the initializers that
 * run once a user is signed in.
 */
@Module(subcomponents = [unnamed.WorkerComponent::class])
abstract class UserModule {
    @Multibinds
    abstract fun initializers(): Set<AppInitializer>
}
