/*
 * Implements a one-argument function whose behaviour is chosen by the integer kind, with captured
 * holding the object that the chosen branch works on. Each call to d casts captured, the argument,
 * or both to the types its branch expects, then returns a plain value, a pair, or a stream built
 * from them. If either cast does not match, d throws a ClassCastException. Branches 9 and 10 work
 * together: branch 9 builds a new dispatcher of kind 10 that captures the sign-up response and
 * later pairs it with a cloud-type string.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.fragment.app.Fragment
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.Log
import com.dorvalin.freshcaller.backend.model.Logs
import com.dorvalin.freshcaller.backend.model.OutgoingCallInfo
import com.dorvalin.freshcaller.backend.model.SignUpAppResponse
import com.dorvalin.freshcaller.backend.model.StringResponse
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.util.log.PushLogWorker
import com.dorvalin.freshcaller.util.views.HorizontalProgressSimulator
import com.dorvalin.network.time.instatruetime.workers.TrueTimeSyncWorker
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.squareup.wire.Message
import java.util.Locale

/**
 * The kind is fixed at construction, so one instance always runs the same branch, and captured
 * must have the type that branch casts to.
 */
class LambdaDispatcher(val captured: Any?, val kind: Int) : xh0<Any?, Any?> {
    override fun d(it: Any?): Any? {
        return when (kind) {
            0 -> {
                val applicationContext = captured as Context
                val attestationPreRequisite = it as AttestationPrerequisites.AttestationPreRequisite
                iq1(AttestationCallable(attestationPreRequisite, applicationContext, 1))
            }
            // The argument is ignored; only the captured loader's source is used.
            1 -> (captured as OutgoingCallStateLoader).callStateSource.load()
            2 -> {
                val fragment = captured as TransferFragment
                // The transfer type is read from the fragment when d is called, not when the
                // dispatcher is built.
                Pair(it as AvailableAgent, fragment.transferType)
            }
            3 -> {
                val fragment = captured as Fragment
                // Both lookups use !!, so the fragment must have a view that contains both ids.
                // The argument is returned unchanged after the loader is stopped and the error
                // group is hidden.
                fragment.view?.findViewById<HorizontalProgressSimulator>(R.id.shlSaveContactLoader)!!.stop()
                val errorGroup = fragment.view?.findViewById<View>(R.id.errorGroup)!!
                errorGroup.visibility = View.GONE
                it
            }
            4 -> {
                val viewModel = captured as ContactSearchViewModel
                val contactSearch = it as ContactSearchViewModel.ContactSearchEvent.ContactSearchQuery
                viewModel.contactRepository.search(contactSearch.query)
                    .p(ContactListMapper.INSTANCE, false, xc0.l, xc0.l)
            }
            5 -> {
                val helper = captured as ContactActionsHelper
                val loadRecentCalls = it as ContactActionsHelper.Action.LoadRecentCalls
                val recentCalls = helper.recentCallsRepository.getRecentCalls(loadRecentCalls.query)
                val mappedCalls = xq1(recentCalls, RecentCallsMappers.TO_RESULT)
                // Loading is the initial result. initialValue becomes null when that Loading
                // result has no value.
                val initialResult = Result.Loading<Any?>()
                val flowable = mappedCalls.u()
                val initialValue = if (initialResult.hasValue()) initialResult.value() else null
                val resultFlowable = flowable.j(InitialResultTransformer(initialValue, 0))
                // The helper's io scheduler is applied to the stream, then its ui scheduler.
                resultFlowable.F(helper.workSchedulers.io()).j(helper.uiSchedulers.ui())
            }
            6 -> {
                val activity = captured as HomeActivity
                val accepted = it as Boolean
                // On acceptance, the notification policy access settings screen opens with the
                // activity's request code. Activity results are then filtered by
                // ActivityResultPredicate and passed through X(1L). When the request is declined,
                // ko.l is returned instead.
                if (accepted) {
                    activity.startActivityForResult(
                        Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"),
                        activity.notificationPolicyRequestCode
                    )
                    val activityResults = activity.activityResultSubject
                    val firstResult = u71(activityResults, ActivityResultPredicate(activity, 2)).X(1L)
                    g81(firstResult)
                } else {
                    ko.l
                }
            }
            7 -> (captured as RefreshCoordinator).refreshSource.refresh()
            8 -> {
                val manager = captured as CallRecordingConnectionManager
                val playbackState = it as PlaybackStateCompat
                // The duration is 0 when the extras are missing or have no media_duration entry.
                val duration = playbackState.extras?.getInt("media_duration") ?: 0
                val state = playbackState.state
                // Any state other than the four listed, such as STATE_NONE or STATE_ERROR, is
                // reported as Stopped.
                val status = when (state) {
                    PlaybackStateCompat.STATE_STOPPED -> CallRecordingConnectionManager.PlaybackStatus.Stopped
                    PlaybackStateCompat.STATE_PAUSED -> CallRecordingConnectionManager.PlaybackStatus.Paused
                    PlaybackStateCompat.STATE_PLAYING -> CallRecordingConnectionManager.PlaybackStatus.Playing
                    PlaybackStateCompat.STATE_BUFFERING -> CallRecordingConnectionManager.PlaybackStatus.Buffering
                    else -> CallRecordingConnectionManager.PlaybackStatus.Stopped
                }
                // Only paused and playing states build a progress stream from the playback state.
                // The paused mapper gets only the duration; the playing mapper also gets the
                // manager. Every other state uses s71.l.
                val progress = when (state) {
                    PlaybackStateCompat.STATE_PAUSED ->
                        i81(playbackState).w(PausedProgressMapper(duration), false, Int.MAX_VALUE)
                    PlaybackStateCompat.STATE_PLAYING ->
                        i81(playbackState).w(PlaybackProgressMapper(manager, duration, 0), false, Int.MAX_VALUE)
                    else -> s71.l
                }
                // The media id is an empty string when there is no controller, no metadata, or no
                // MEDIA_ID entry.
                val mediaId = manager.mediaController?.metadata
                    ?.getString("android.media.metadata.MEDIA_ID") ?: ""
                CallRecordingConnectionManager.PlaybackInfo(status, mediaId, progress, duration)
            }
            9 -> {
                val repository = captured as SignUpRepository
                val signupAppResponse = it as SignUpAppResponse
                val cloudType = iq1(CloudTypeCallable(repository, 2))
                val cloudTypeResponse = er1(cloudType, ResponseMappers.CLOUD_TYPE)
                // The sign-up response is captured in a kind-10 dispatcher so it can be paired
                // with the cloud-type value once that value arrives.
                xq1(cloudTypeResponse, LambdaDispatcher(signupAppResponse, 10))
            }
            10 -> {
                val signupAppResponse = captured as SignUpAppResponse
                val cloudTypeResponse = it as StringResponse
                Pair(signupAppResponse.signupApp, cloudTypeResponse.value)
            }
            11 -> Pair(captured as String, it as String)
            12 -> {
                val integrityCheckDecisionAndLoginDataPair = captured as Pair<*, *>
                // Only the second element of the captured pair is returned; the argument is
                // ignored.
                integrityCheckDecisionAndLoginDataPair.second
            }
            13 -> {
                val handler = captured as JwtTokenHandler
                val token = it as String
                // Three pieces are built and handed to go_2 together: saving the token in the
                // store, a save action whose errors go to TokenErrorConsumer, and a user fetch
                // mapped through UserResultMapper. The user fetch is given the io scheduler and
                // the ON_ERROR handler.
                val saveToken = handler.tokenStore.save(token)
                val tokenAction = mo(ActionAdapter(SaveTokenAction(handler, token), 1))
                    .h(TokenErrorConsumer(handler, 0))
                val user = xq1(handler.userRepository.fetchUser(), UserResultMapper(handler, 13))
                val userSync = oo(user).e(handler.schedulers.io()).i(CompletableErrorHandlers.ON_ERROR).k()
                go_2(listOf(saveToken, tokenAction, userSync))
            }
            14 -> {
                val repository = captured as AccountStatusRepository
                val status = repository.api.fetchStatus()
                // A status that is an si0 is unwrapped with a(); any other status is wrapped in
                // iz0.
                if (status is si0<*>) status.a() else iz0(status)
            }
            15 -> {
                val pushLog = it as PushLogTree.PushLog
                // Newlines are removed, not replaced, so the lines run together. For example, "
                // a\nb " becomes "ab". The text is then cut to at most 4096 characters.
                val message = pushLog.message.trim().replace("\n", "").take(4096)
                val priority = pushLog.priority
                // The numbers 2 to 7 follow android.util.Log's priority constants. Any other value
                // throws, so one bad entry makes the whole mapping fail.
                val priorityName = when (priority) {
                    2 -> "VERBOSE"
                    3 -> "DEBUG"
                    4 -> "INFO"
                    5 -> "WARN"
                    6 -> "ERROR"
                    7 -> "ASSERT"
                    else -> throw IllegalStateException("unknown Priority : $priority")
                }
                val timestamp = LogDateFormats.timestampFormat().format(pushLog.logDate)
                // The content is the tag, two spaces, a colon, a space, and the message. For
                // example, tag "Net" with message "ok" gives "Net  : ok". A null tag becomes
                // "unknown Tag".
                val content = StringBuilder()
                    .append(pushLog.tag ?: "unknown Tag")
                    .append("  : ")
                    .append(message)
                    .toString()
                LogEntry(0, priorityName, timestamp, false, content)
            }
            16 -> {
                val worker = captured as PushLogWorker
                @Suppress("UNCHECKED_CAST")
                val logsToPush = it as List<LogEntry>
                // Each entry becomes one Log message with the same order and count, so an empty
                // list gives Logs with no entries. The app version and device fields come from the
                // worker and are the same for every entry. The builder is created by reflection.
                val logs = logsToPush.map { entry ->
                    val typeBuilder: Message.Builder<Log, Log.Builder> = Log.Builder::class.java.newInstance()
                    val builder = typeBuilder as Log.Builder
                    builder.app_version = worker.appVersion
                    builder.device_name = worker.deviceName
                    builder.device_os = worker.deviceOs
                    builder.device_background = entry.isBackground
                    builder.log_priority = entry.priority
                    builder.timestamp = entry.timestamp
                    builder.log_content = entry.content
                    typeBuilder.build() as Log
                }
                Logs(logs)
            }
            17 -> {
                val worker = captured as TrueTimeSyncWorker
                val server = it as String
                val trueTimeRx = g02.h
                synchronized(trueTimeRx) {
                    // The warning is only prepared when the current xz1.d is below 200. For
                    // example, with 100 the warning names 100 as the recommended value and 200 as
                    // the new one. It is logged only while on1.v is true, and xz1.d is set to 200
                    // in every case.
                    if (200.0f > xz1.d) {
                        val warning = String.format(
                            Locale.getDefault(),
                            "The recommended max rootDelay value is %f. You are setting it at %f",
                            xz1.d, 200.0f
                        )
                        if (on1.v) {
                            android.util.Log.w("xz1", warning)
                        }
                    }
                    xz1.d = 200.0f
                }
                val context = worker.applicationContext
                synchronized(trueTimeRx) {
                    // Each change to the shared state is made while holding the lock on g02.h.
                    xz1.b.a = bp1(context)
                }
                synchronized(trueTimeRx) {
                    on1.v = false
                }
                // When xz1.a() holds, the value from xz1.b() is used directly. Otherwise a chain
                // starting from the server string is built and mapped through co0.
                if (xz1.a()) {
                    oq1(xz1.b(), 1)
                } else {
                    val ntpResult = be0(server).j(a02(trueTimeRx)).j(zz1(trueTimeRx))
                    xq1(md0(ntpResult, 0L, null), co0(trueTimeRx))
                }
            }
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val activeCalls = captured as List<ActiveCall>
                val parkedCallsMapRef = it as Map<*, *>
                // Active calls keep their order, and only calls whose callId is a key in the map
                // survive. An empty map gives an empty list.
                activeCalls.filter { call -> parkedCallsMapRef.containsKey(call.callId) }
            }
            19 -> Pair(captured as com.dorvalin.freshcaller.backend.model.Number, it as OutgoingCallInfo)
            // The argument is ignored, and the registry's current call values are passed to c71.C.
            20 -> c71.C((captured as CallRegistry).calls.values)
            21 -> Pair(captured as CallSession.Action.UiAction.TransferToAgent, it)
            else -> Pair(captured as CallSession.Action.UiAction.ToggleRecording, it)
        }
    }
}
