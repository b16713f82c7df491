/*
 * Runs as a WorkManager job that completes the push repository's secondary flow on the computation
 * scheduler and maps the outcome to a work result.
 */
package com.dorvalin.freshcaller.notification.token

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.PushNotificationHelper
import unnamed.SchedulerProvider
import javax.inject.Inject
import timber.log.Timber

class TokenRegistrationWorker @Inject constructor(
    application: Application,
    workerParameters: WorkerParameters,
    val schedulerProvider: SchedulerProvider,
    val tokenRegistrationController: PushNotificationHelper
) :
    RxWorker(application, workerParameters) {

    override fun getBackgroundScheduler(): Scheduler {
        return schedulerProvider.getMainScheduler()
    }

    /**
     * Completable.wrap adapts the returned source. Unlike the heartbeat worker, an error yields
     * Result.retry(), so WorkManager runs the job again with the linear 10-second backoff set
     * where it is enqueued.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        Timber.d("Token Registration job started!")
        return Completable.wrap(tokenRegistrationController.pushRepository
            .getSecondaryFlow())
            .subscribeOn(tokenRegistrationController.schedulerProvider.getComputationScheduler())
            .toSingleDefault(ListenableWorker.Result.success())
            .doOnError { Timber.e(it) }
            .onErrorReturn { ListenableWorker.Result.retry() }
    }

}
