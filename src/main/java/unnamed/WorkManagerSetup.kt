package unnamed

import android.content.Context
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * WorkManager as the logged-in scope sets it up (with the scope's worker factory) and tears it down.
 */
@UserScope
class WorkManagerSetup @Inject constructor(
    val context: Context,
    val workerFactory: WorkerProviderFactory
) {
    /** Runs WorkManager's own work off the main thread. */
    val executor: Executor = Executor { command -> Schedulers.io().scheduleDirect(command) }

    @Suppress("RestrictedApi")
    fun isInitialized(): Boolean = WorkManagerImpl.getInstance() != null

    fun cancelAllWork() {
        WorkManager.getInstance(context).cancelAllWork()
    }

    fun cancelAllWorkByTag(tag: String): Completable = Completable.fromAction {
        if (isInitialized()) WorkManager.getInstance(context).cancelAllWorkByTag(tag)
    }
}
