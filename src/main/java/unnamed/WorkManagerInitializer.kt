/*
 * Sets up a user session when invoked. It builds a user component for the given name and installs
 * its Android injector on the owner. WorkManager is initialized once, with the component's
 * executor, worker factory and verbose logging. It then subscribes so that the first SessionEvent
 * calls initializeDrop, and runs every initializer from the component. The component is stored on
 * the owner last.
 */
package unnamed

import android.app.Application
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager
import timber.log.Timber

class WorkManagerInitializer(
    val owner: SessionController,
    val name: String
) : () -> Unit {
    override fun invoke() {
        val userComponent = owner.userComponentBuilder.name(name).build()
        owner.androidInjector = userComponent.androidInjector()
        val workManagerSetup = userComponent.workManagerSetup()
        // WorkManager.initialize may run only once per process, so it is guarded by this check.
        if (!workManagerSetup.isInitialized()) {
            Timber.d("Initializing work manager")
            val application = workManagerSetup.context as Application
            val builder = Configuration.Builder()
            with(builder) {
                setExecutor(WorkManagerExecutor(workManagerSetup))
                setWorkerFactory(workManagerSetup.workerFactory)
                setMinimumLoggingLevel(Log.VERBOSE)
            }
            val newConfig = builder.build()
            WorkManager.initialize(application, newConfig)
        } else {
            Timber.d("Work manager already initialized")
        }
        // Because of take(1), only the first SessionEvent after this point calls initializeDrop,
        // and the subscription then completes.
        owner.eventBus
            .events()
            .ofType(SessionEvent::class.java)
            .take(1)
            .subscribeOn(owner.schedulerProvider.scheduler())
            .observeOn(owner.schedulerProvider.scheduler())
            .subscribe(owner::initializeDrop)
        val initializers: Set<AppInitializer> = userComponent.initializers()
        // Each initializer receives the owner's application, in the order the set yields them.
        initializers.forEach {
            it.initialize(owner.application)
            Timber.d("${it::class.java.simpleName} initialized")
        }
        // Stored last, so userComponent is set only after every initializer has run.
        owner.userComponent = userComponent
    }
}
