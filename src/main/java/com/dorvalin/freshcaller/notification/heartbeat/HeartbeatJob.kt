/*
 * Job service that sends the agent heartbeat and finishes with a reschedule request when that send
 * fails. scheduleSync gets the job dispatcher from the Freshcaller app component and schedules
 * this service under a fixed tag. onStartJob sends the heartbeat through the controller's
 * repository and maps the result to a Completable with HeartbeatResultMapper. The outcome decides
 * the reschedule flag passed to finishJob. Subscriptions are kept in one DisposableGroup so
 * onStopJob can cancel them.
 */
package com.dorvalin.freshcaller.notification.heartbeat

import android.app.Application
import com.dorvalin.freshcaller.Freshcaller
import javax.inject.Inject
import unnamed.BaseJobService
import unnamed.DisposableGroup
import unnamed.HeartbeatController
import unnamed.JobParams
import unnamed.JobTrigger
import unnamed.addTo
import unnamed.subscribeBy
import timber.log.Timber

/**
 * [HeartbeatJob]
 * Job that syncs the agent heartbeat and asks to be rescheduled when the sync fails.
 */
class HeartbeatJob : BaseJobService() {

    companion object {
        private const val HEART_BEAT_SYNC_JOB = "HEART_BEAT_SYNC_JOB"

        @JvmStatic
        fun scheduleSync(application: Application) {
            Timber.d("Starting heartbeat sync job")
            // The cast throws ClassCastException if the application context is not Freshcaller.
            val dispatcher = (application.applicationContext as Freshcaller).appComponent.jobDispatcher()
            dispatcher.newJobBuilder().apply {
                //  Type of Job Service
                setService(HeartbeatJob::class.java)
                //  Unique job tag
                setTag(HEART_BEAT_SYNC_JOB)
                setTrigger(JobTrigger.NOW)
                setConstraints(2)
                // Scheduling again with the same tag replaces the pending job instead of adding a
                // second one.
                setReplaceCurrent(true)
                setLifetime(2)
            }.build().let {
                dispatcher.mustSchedule(it)
            }
        }
    }

    @Inject
    lateinit var heartbeatController: HeartbeatController

    private val disposables = DisposableGroup()

    override fun onStartJob(job: JobParams): Boolean {
        Timber.d("Running heart beat job TAG : ${job.tag}")
        val controller = heartbeatController
        // The error branch passes true to finishJob to ask for a reschedule, and completion passes
        // false.
        controller.agentRepository.sendHeartbeat()
                .flatMapCompletable(HeartbeatController.HeartbeatResultMapper(controller))
                .compose(controller.schedulerProvider.completableSchedulers())
                .subscribeBy(
                        onComplete = {
                            Timber.d("Heartbeat sync successful!")
                            finishJob(job, false)
                        },
                        onError = { _ ->
                            Timber.w("Heartbeat sync failed. Rescheduling")
                            finishJob(job, true)
                        })
                .addTo(disposables)
        // Returns true because finishJob is called later from the subscription callbacks.
        return true
    }

    override fun onStopJob(job: JobParams): Boolean {
        // Disposing stops the pending heartbeat, so neither callback then calls finishJob.
        disposables.clear()
        return true
    }

}
