/*
 * A WorkManager job that fetches page 1 of the recent calls through melbeviaRequest and only logs
 * how many came back; nothing is stored here. callSync enqueues it as unique work that waits for a
 * connected network.
 */
package unnamed

import android.app.Application
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorvalin.freshcaller.backend.model.Calls
import io.reactivex.Single
import javax.inject.Inject
import melbevia.Melbevia
import timber.log.Timber

/**
 * Reads the agent's recent calls (the first page) from the backend once the home screen opens and
 * the network is there.
 */
class RecentCallsSyncWorker @Inject constructor(
    application: Application,
    workerParameters: WorkerParameters,
    private val eventBus: EventBus
) : RxWorker(application, workerParameters) {

    /**
     * On success the call count is logged and the work succeeds. Any error, whether from the
     * request or from decoding, is logged and becomes retry, so WorkManager runs the job again
     * after its backoff.
     */
    override fun createWork(): Single<ListenableWorker.Result> =
        melbeviaRequest(eventBus, Calls.ADAPTER) { ok, error -> Melbevia.getRecentCalls(1, ok, error) }
            .doOnSuccess { Timber.d("Recent calls synced: ${it.call.size}") }
            .map { ListenableWorker.Result.success() }
            .onErrorReturn { error ->
                Timber.e(error, "Recent calls sync failed")
                ListenableWorker.Result.retry()
            }

    companion object {
        private const val RECENT_CALLS_SYNC = "RECENT_CALLS_SYNC"

        /** Enqueues one sync; a sync still pending is kept rather than replaced. */
        @JvmStatic
        fun callSync(application: Application) {
            // The user_work tag lets this request be found or cancelled together with other work
            // that carries that tag.
            val request = OneTimeWorkRequest.Builder(RecentCallsSyncWorker::class.java)
                .addTag("user_work")
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // With KEEP, a call made while a RECENT_CALLS_SYNC request is enqueued or running does
            // nothing; once that request has finished, a new one is queued.
            WorkManager.getInstance(application).enqueueUniqueWork(RECENT_CALLS_SYNC, ExistingWorkPolicy.KEEP, request)
        }
    }
}
