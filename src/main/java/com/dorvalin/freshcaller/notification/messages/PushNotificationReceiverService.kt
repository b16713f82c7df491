/*
 * Receives Firebase Cloud Messaging callbacks. A new device token schedules a token registration
 * job. Each data message is first written to the log collector and then dispatched by its
 * notification_type: incoming-call payloads go to the call notification handler, agent-status
 * messages publish an event and refresh the status, and heartbeat requests enqueue
 * HeartBeatWorker. Both background jobs are unique WorkManager work that needs a connected network
 * and replaces any pending job of the same name. Nothing is done when isInjectable() is false.
 */
package com.dorvalin.freshcaller.notification.messages

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dorvalin.freshcaller.notification.heartbeat.HeartBeatWorker
import com.dorvalin.freshcaller.notification.token.TokenRegistrationWorker
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import unnamed.CallNotificationHandler
import unnamed.AgentStatusEvent
import unnamed.LogCollector
import unnamed.inject
import unnamed.isInjectable
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class PushNotificationReceiverService : FirebaseMessagingService() {

    @Inject
    lateinit var pushMessageController: CallNotificationHandler

    /**
     * The token argument is not forwarded to the job, and the worker does its registration through
     * its own repository.
     */
    override fun onNewToken(token: String) {
        if (!isInjectable()) return
        val application = getApplication()
        // Failed runs back off linearly from 10 seconds, and the job waits until a network
        // connection exists.
        val tokenRegistrationWork =
            OneTimeWorkRequest.Builder(TokenRegistrationWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR, 10,
                    TimeUnit.SECONDS
                )
                .addTag("user_work")
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
        // REPLACE cancels a registration still pending from an earlier token, so only the newest
        // request runs.
        WorkManager.getInstance(application)
            .enqueueUniqueWork(
                "DEVICE_TOKEN_REGISTRATION_TASK",
                ExistingWorkPolicy.REPLACE,
                tokenRegistrationWork
            )
    }

    override fun onMessageReceived(nh: RemoteMessage) {

        inject()
        Timber.d( "onMessageReceived called, remoteMessage ${nh.toString()}")

        // Without this return, reading the lateinit pushMessageController could throw when it was
        // never set.
        if(!isInjectable()){
            return
        }

        // Only the first data value is pretty-printed, with a four-space indent. A value that is
        // not a JSON object is logged as it is.
        val payload = nh.data.values.firstOrNull()
        if (payload != null) {
            val message = "Push message data: ${runCatching { JSONObject(payload).toString(4) }.getOrDefault(payload)}"
            val logCollector = pushMessageController.logCollector
            // The last flag marks the entry as logged while the app is not in the foreground
            logCollector.logSubject.onNext(
                LogCollector.LogEntry(
                    4, "PushMessageController", message, Date(),
                    !(logCollector.lifecycleOwner.value.lifecycle.currentState >= Lifecycle.State.STARTED)
                )
            )
        }

        // The priority is read up front so an incoming call can be reported when FCM delivered it
        // below high priority.
        val priority = nh.priority
        when (nh.data.isNotEmpty()) {
            true -> {
                try {
                    // Only the first data value is parsed. If it is not a JSON object with a
                    // notification_type string, the JSONException is caught below and nothing is
                    // dispatched.
                    val remoteMessageData = JSONObject(nh.data.values.first())
                    val notificationTypeString = remoteMessageData.getString("notification_type")
                    Timber.d("Push Notification type : $notificationTypeString")

                    // Any other notification_type is ignored, leaving only the debug line above.
                    when(notificationTypeString) {
                        "incoming_call" -> {
                            // extra is a JSON string nested inside the payload, so it is parsed a
                            // second time. Its own notification_type selects the kind of call
                            // notification.
                            val extra = JSONObject(remoteMessageData.getString("extra"))
                            val callNotificationType = extra.getString("notification_type")
                            pushMessageController.handleCallNotification(extra, callNotificationType)
                            // A lower priority does not stop the handling. It is only logged as a
                            // Throwable that carries both the original and the delivered priority.
                            if (priority != RemoteMessage.PRIORITY_HIGH){
                                Timber.e(
                                    Throwable("FCM priority downgraded from ${nh.originalPriority} to ${nh.priority}")
                                )
                            }
                        }
                        "agent_status" -> {
                            // Subscribers are notified before the repository refresh starts.
                            pushMessageController.eventBus.publish(AgentStatusEvent)
                            pushMessageController.agentRepository.refreshAgentStatus()
                        }
                        "mobile_heartbeat_freshcaller" -> fireHeartBeat(pushMessageController.application)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            // A message with an empty data map is only logged as received.
            false -> {}
        }

    }

    /**
     * Because the work is unique under HEART_BEAT_SYNC_JOB with REPLACE, several heartbeat pushes
     * in a row leave only the last request queued. The backoff of 10000 ms equals the 10 seconds
     * used for token registration.
     */
    private fun fireHeartBeat(application: Application) {
        val sendLazyHeartBeat =
            OneTimeWorkRequest.Builder(HeartBeatWorker::class.java)
                .addTag("HEART_BEAT_SYNC_JOB")
                .addTag("user_work")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR, 10000,
                    TimeUnit.MILLISECONDS
                )
                .build()

        WorkManager.getInstance(application).enqueueUniqueWork("HEART_BEAT_SYNC_JOB", ExistingWorkPolicy.REPLACE, sendLazyHeartBeat)
    }
}
