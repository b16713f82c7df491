package unnamed

import dagger.BindsInstance
import dagger.Subcomponent
import dagger.android.DispatchingAndroidInjector
import javax.inject.Named

/**
 * The logged-in scope, built at login with the user's name: its activities, services and workers,
 * and the initializers that run once it exists.
 */
@UserScope
@Subcomponent(modules = [com.dorvalin.freshcaller.di.user.UserModule::class])
interface UserComponent {
    fun androidInjector(): DispatchingAndroidInjector<Any>
    fun workManagerSetup(): WorkManagerSetup
    fun workManager(): WorkManagerSetup
    /** The logged-in scope's own initializers (the application's ran at start). */
    @Named("user")
    fun initializers(): Set<@JvmSuppressWildcards AppInitializer>

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun name(@Named("userName") name: String): Builder
        fun build(): UserComponent
    }
}
