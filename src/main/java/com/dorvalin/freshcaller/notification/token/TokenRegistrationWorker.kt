package com.dorvalin.freshcaller.notification.token

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.PushNotificationHelper
import unnamed.SchedulerProvider
import timber.log.Timber

class TokenRegistrationWorker(
    application: Application,
    workerParameters: WorkerParameters,
    val schedulerProvider: SchedulerProvider,
    val tokenRegistrationController: PushNotificationHelper
) :
    RxWorker(application, workerParameters) {

    /**
     * Runs on the main scheduler like HeartBeatWorker. The registration call itself is moved to
     * the computation scheduler.
     */
    override fun getBackgroundScheduler(): Scheduler {
        return schedulerProvider.getMainScheduler()
    }

    /**
     * Result.retry() lets WorkManager rerun registration with the linear backoff from onNewToken,
     * as long as a network connection is available.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        Timber.d("Token Registration job started!")
        return tokenRegistrationController.pushRepository
            .registerToken()
            .e(tokenRegistrationController.schedulerProvider.getComputationScheduler())
            .p(ListenableWorker.Result.success())
            .h { Timber.e(it) }
            .p { ListenableWorker.Result.retry() }
    }

}
