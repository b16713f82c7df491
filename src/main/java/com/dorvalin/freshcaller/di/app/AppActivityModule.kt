/*
 * Gives each pre-login screen (splash, login, deep-link login) its own generated injector, so each
 * activity can be injected from the application scope.
 */
package com.dorvalin.freshcaller.di.app

import com.dorvalin.freshcaller.login.LoginActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The screens of the application scope. */
@Module
abstract class AppActivityModule {
    @ContributesAndroidInjector
    abstract fun splashScreenActivity(): SplashScreenActivity

    @ContributesAndroidInjector
    abstract fun loginActivity(): LoginActivity

    /**
     * Reached when a login link opens the app, beside the normal login screen.
     */
    @ContributesAndroidInjector
    abstract fun loginDeepLinkActivity(): com.dorvalin.freshcaller.login.LoginDeepLinkActivity
}
