/*
 * Runs as a WorkManager job that counts the entries in the logs store and, once the count reaches
 * a threshold, hands the store an ApiLogs record built from device, app and SDK descriptions plus
 * that count. createWork drives uploadLogs and turns its completion or error into a work result.
 */
package com.dorvalin.freshcaller.util.log

import android.app.Application
import android.os.Build
import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.ApiLogs
import unnamed.LogsDataSource
import unnamed.SchedulerProvider
import javax.inject.Inject

class PushLogWorker @Inject constructor(
    application: Application,
    workerParameters: WorkerParameters,
    private val schedulerProvider: SchedulerProvider
) :
    RxWorker(application, workerParameters) {

    /**
     * Field-injected, so it must be set before createWork runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var logsRepository: LogsDataSource
    private val deviceInfo by lazy { "${Build.MANUFACTURER} ${Build.MODEL}" }
    private val sdkVersion by lazy { "Android Sdk ${Build.VERSION.SDK_INT}" }
    private val appVersion by lazy { "3.11.1" }

    override fun getBackgroundScheduler(): Scheduler = schedulerProvider.getMainScheduler()

    /**
     * Any error from counting or pushing becomes a failure result, and completion becomes success.
     * The store is read on the io scheduler, as Room refuses queries on the main thread.
     */
    override fun createWork(): Single<Result> =
        uploadLogs(5)
            .subscribeOn(schedulerProvider.getIoScheduler())
            .toSingleDefault<Result>(Result.Success())
            .onErrorReturn { Result.failure() }

    /**
     * A threshold of zero or less completes at once without touching the store. With threshold 5,
     * a count of 3 completes without pushing, while a count of 7 pushes a record carrying 7.
     */
    private fun uploadLogs(threshold: Int): Completable = when {
        threshold > 0 -> logsRepository.getCount()
            .flatMapCompletable {
                if (it >= threshold) {
                    val logs = ApiLogs(deviceInfo, appVersion, sdkVersion, it)
                    logsRepository.pushLogs(logs)
                } else Completable.complete()
            }
        else -> Completable.complete()
    }
}
