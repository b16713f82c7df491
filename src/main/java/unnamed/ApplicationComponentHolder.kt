package unnamed

import dagger.android.DispatchingAndroidInjector

/**
 * Holds the component whose injector the application hands out: the logged-in (user) scope while
 * the login handler has one, else the application scope.
 */
interface ApplicationComponentHolder : AppInitializer {
    fun getAndroidInjector(): DispatchingAndroidInjector<Any>
    fun getLoginHandler(): LoginHandler
}
