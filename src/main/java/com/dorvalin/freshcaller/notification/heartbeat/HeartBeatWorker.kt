/*
 * Runs as a WorkManager job that makes one heartbeat call through the agent repository and reports
 * the outcome as a work result. Only a completed call posts HeartBeatEvent on the event bus.
 */
package com.dorvalin.freshcaller.notification.heartbeat

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.AgentDependencies
import unnamed.SchedulerProvider
import javax.inject.Inject
import timber.log.Timber

class HeartBeatWorker @Inject constructor(
    appContext: Application,
    params: WorkerParameters,
    val schedulerProvider: SchedulerProvider,
    val heartBeatController: AgentDependencies
) : RxWorker(appContext, params) {

    /**
     * WorkManager receives the Single's result on the provider's main scheduler, while the call
     * itself is subscribed on the computation scheduler below.
     */
    override fun getBackgroundScheduler(): Scheduler {
        return schedulerProvider.getMainScheduler()
    }

    /**
     * Completion of the call maps to Result.success(). Any error is logged and returned as
     * Result.failure(), so WorkManager does not retry a failed heartbeat. A later push schedules a
     * new one instead.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        return heartBeatController.agentRepository
            .heartBeatCallLog()
            .doOnError { Timber.e(it) }
            .doOnComplete { heartBeatController.eventBus.post(HeartBeatEvent) }
            .subscribeOn(heartBeatController.schedulerProvider.getComputationScheduler())
            .toSingleDefault(ListenableWorker.Result.success())
            .doOnError { Timber.e(it) }
            .onErrorReturnItem(ListenableWorker.Result.failure())
    }

    /** Posted on the event bus after the heartbeat reached the backend. */
    object HeartBeatEvent

    companion object
}
