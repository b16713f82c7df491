package unnamed

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Provider

/**
 * Builds one worker: the graph gets the worker's parameters and hands out a provider for each
 * worker class the logged-in scope knows.
 */
@Subcomponent(modules = [com.dorvalin.freshcaller.di.user.WorkerModule::class])
interface WorkerComponent {
    fun workerProviders(): Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<ListenableWorker>>

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun workerParameters(parameters: WorkerParameters): Builder
        fun build(): WorkerComponent
    }
}

/** What WorkerProviderFactory builds a worker's graph with. */
typealias WorkerFactoryProvider = WorkerComponent.Builder
