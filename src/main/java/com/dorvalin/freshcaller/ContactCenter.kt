/*
 * Application class that builds the dependency graph, hands the graph and its injected members to
 * the holder base class, and starts app-wide services in onCreate. Startup runs in a fixed order:
 * plant two Timber trees, enable Firebase Analytics collection, start Heap, publish the instance,
 * set the reactive error handler, run every injected initializer, then register the migration
 * upgrade receiver. onCreate reads the lateinit fields, so they must be injected before it runs.
 */
package com.dorvalin.freshcaller

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.dorvalin.migration.AppMigrationUpgradeReceiver
import com.google.firebase.analytics.FirebaseAnalytics
import com.heapanalytics.android.Heap
import dagger.android.AndroidInjector
import javax.inject.Inject
import timber.log.Timber
import unnamed.ActivityComponent
import unnamed.AppMigration
import unnamed.ApplicationComponentHolder
import unnamed.ApplicationInitializer
import unnamed.CallActionHandler
import unnamed.CrashlyticsTree
import unnamed.DaggerAppComponent
import unnamed.LoginScopeManager
import unnamed.Navigator
import unnamed.ReactiveErrors

class ContactCenter : ApplicationComponentHolder() {

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can be loaded
     * during startup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * The component is built on the first call to androidInjector, not when the application is
     * constructed.
     */
    private val injector: ActivityComponent by lazy {
        DaggerAppComponent.builder()
            .application(this)
            .build()
    }

    @Inject
    lateinit var logTimberTree: Navigator

    @Inject
    lateinit var appInitializers: Set<@JvmSuppressWildcards ApplicationInitializer>

    @Inject
    lateinit var loginScopeManger: LoginScopeManager

    @Inject
    lateinit  var appMigration: AppMigration

    override fun appMigration(): AppMigration = appMigration

    override fun androidInjector(): AndroidInjector<Any> = injector

    override fun loginScopeManager(): LoginScopeManager = loginScopeManger

    override fun onCreate() {
        super.onCreate()

        Timber.plant(
            CrashlyticsTree(),
            logTimberTree
        )
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)

        Heap.init(this, "YOUR_HEAP_APP_ID")
        // Until this line runs, reading ContactCenter.instance throws
        // UninitializedPropertyAccessException.
        instance = this

        ReactiveErrors.errorHandler = CallActionHandler.logUndeliveredError

        // Initializers run in the injected set's iteration order, and each is logged by its
        // class's simple name.
        appInitializers.forEach {
            it.initialize(this)
            Timber.d("${it::class.java.simpleName} initialized")
        }
        AppMigrationUpgradeReceiver.register(this)
    }

    companion object {
        /**
         * Runs when the class is first initialized, so vector drawables from resources are enabled
         * before any view inflates.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        lateinit var instance: ContactCenter
            private set
    }


}
