/*
 * Application class for the app: it owns the lazily built Dagger AppComponent and exposes it as
 * the app's injector. onCreate plants the Timber trees, turns on Firebase analytics collection,
 * publishes the static instance and sets a global RxJava error handler. It then runs every
 * injected AppInitializer against the application. The injected fields must already be set when
 * onCreate reaches Timber.plant, or the lateinit reads throw.
 */
package com.dorvalin.freshcaller

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.dorvalin.freshcaller.di.app.AppComponent
import com.dorvalin.freshcaller.di.app.DaggerAppComponent
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.DispatchingAndroidInjector
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import unnamed.AppInitializer
import unnamed.AppMigration
import unnamed.AppInjector
import unnamed.BaseApp
import unnamed.CrashlyticsTree
import unnamed.InjectorHost
import unnamed.LogTimberTree
import unnamed.LoginScopeManager
import timber.log.Timber

class Freshcaller : BaseApp(), InjectorHost, AppMigration.MigrationProvider {

    companion object {
        /**
         * Runs once when the companion is loaded, so vector drawables from resources work for
         * AppCompat views before any screen is created.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Stays null until onCreate runs, so code reached before that must handle null.
         */
        @JvmStatic
        var instance: Freshcaller? = null
            private set
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
        protected set

    @Inject
    override lateinit var loginScopeManger: LoginScopeManager

    @SuppressLint("StaticFieldLeak")
    private var firebaseAnalytics: FirebaseAnalytics? = null

    @Inject
    lateinit var logTimberTree: LogTimberTree

    @Inject
    lateinit var appInitializers: Set<@JvmSuppressWildcards AppInitializer>

    @Inject
    lateinit var appMigration: AppMigration

    override fun getMigration(): AppMigration = appMigration

    /**
     * Built on first read and cached; Kotlin's default lazy is synchronized, so concurrent first
     * reads still build one component.
     */
    val appComponent: AppComponent by lazy { DaggerAppComponent.builder().application(this).build() }

    /**
     * Returns the same cached component each time it is read.
     */
    override val appInjector: AppInjector
        get() = appComponent

    override fun onCreate() {
        super.onCreate()
        Timber.plant(CrashlyticsTree(), logTimberTree)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics?.setAnalyticsCollectionEnabled(true)
        instance = this
        // Errors that no subscriber receives are only logged (logUndeliveredError); any other goes
        // to the current thread's uncaught handler.
        RxJavaPlugins.setErrorHandler { error ->
            if (error is UndeliverableException || error is OnErrorNotImplementedException) Timber.e(error)
            else Thread.currentThread().let { it.uncaughtExceptionHandler?.uncaughtException(it, error) }
        }
        // Each initializer receives this application, and its simple class name is logged once it
        // returns.
        appInitializers.forEach {
            it.initialize(this)
            Timber.d(it.javaClass.simpleName + " initialized")
        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Called after super so the base context is attached before MultiDex installs.
        MultiDex.install(this)
    }

}
