package com.dorvalin.freshcaller.notification.heartbeat

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.AgentDependencies
import unnamed.SchedulerProvider
import timber.log.Timber

class HeartBeatWorker(
    appContext: Application,
    params: WorkerParameters,
    val schedulerProvider: SchedulerProvider,
    val heartBeatController: AgentDependencies
) : RxWorker(appContext, params) {

    /**
     * RxWorker subscribes to createWork on this scheduler, so the chain starts on the main thread
     * instead of WorkManager's default background executor.
     */
    override fun getBackgroundScheduler(): Scheduler {
        return schedulerProvider.getMainScheduler()
    }

    /**
     * Only success and failure appear as results here, never retry, so the backoff set in
     * fireHeartBeat does not reschedule a failed heartbeat.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        return heartBeatController.agentRepository
            .heartBeatCallLog()
            .h { Timber.e(it) }
            .e(heartBeatController.schedulerProvider.getComputationScheduler())
            .p(ListenableWorker.Result.success())
            .h { Timber.e(it) }
            .q(ListenableWorker.Result.failure())
    }

    companion object
}
