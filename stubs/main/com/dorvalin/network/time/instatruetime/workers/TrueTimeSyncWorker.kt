package com.dorvalin.network.time.instatruetime.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Stand-in for the network-time module's sync worker (TrueTime, an NTP client, is not served).
 * The network time is the device clock (DeviceNetworkTime), which needs no sync, so the work
 * succeeds at once. The app cancels it on logout by its tag.
 */
class TrueTimeSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = Result.success()

    companion object
}
