package unnamed

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Injects the application in onCreate, and hands activities, services and fragments the injector
 * of the current scope: the logged-in one while a user is logged in, else the app-scope one.
 */
abstract class BaseApp : Application(), HasAndroidInjector {

    override fun onCreate() {
        super.onCreate()
        (this as InjectorHost).appInjector.inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> =
        (this as InjectorHost).loginScopeManger.getAndroidInjector()
}
