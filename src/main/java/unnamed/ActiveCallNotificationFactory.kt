/*
 * Chooses which call notification to build from the list of current calls or, in its second mode,
 * wraps an incoming-call notification. In mode 0 it derives ringing, post-call and parked counts
 * from the list. It then lets the audio manager react: it handles the first call's state when
 * every call is post-call or queued, and stops ringing when none is queued. Finally it picks a
 * builder on the notifier. A second notification under id 338 is posted only when several calls
 * are all post-call or queued with at least one queued, and it is cancelled on the other paths
 * except the all-ringing one.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress
import timber.log.Timber

class ActiveCallNotificationFactory(
    val notifier: CallSessionImpl,
    val callProvider: CallProvider,
    val caseId: Int
) : Mapper<Pair<*, *>, Any> {
    override fun map(params: Pair<*, *>): Any = when (caseId) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val calls = params.first as List<CallEntry>
            // params.second is read as an Int parked-call limit here; in the other mode the same
            // slot holds a Boolean.
            val parkedLimit = params.second as Int
            val isAnyCallRinging = calls.any { it.callState is CallState.Queued }
            val allCallInPostCall = calls.all {
                it.callState is InProgress.PostCall || it.callState is CallState.Queued
            }
            val sizeOfCallsInPostCall = calls.count { it.callState is InProgress.PostCall }
            val areAllCallsRinging = calls.all { it.callState is CallState.Queued }
            // Strictly greater: with a limit of 2, three parked calls count as maxed out but two
            // do not.
            val isParkedMaxedOut =
                calls.count { it.callState is InProgress.Parked } > parkedLimit
            val activeCallsSize = calls.size
            val nm =
                notifier.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The list must be non-empty; first() throws NoSuchElementException otherwise.
            val currentCall = calls.first()
            Timber.d("Current Call: ${currentCall.callParams.number}")
            val otherRingingCall = notifier.callTracker.getOtherRingingCallEntityIfExist(currentCall.callParams)

            // Check for ACW
            if (allCallInPostCall) {
                notifier.callAudioManager.handleCallState(currentCall.callState)
            }
            if (isAnyCallRinging.not()) {
                notifier.callAudioManager.stopRinging()
            }
            val notification = when {
                notifier.userLevelFlagSet && isParkedMaxedOut -> {
                    nm.cancel(338)
                    notifier.buildNotificationForCount(activeCallsSize, false)
                }
                else -> {
                    Timber.d(
                        "ACW Notification: activeCallsSize: $activeCallsSize, " +
                                "sizeOfCallsInPostCall: $sizeOfCallsInPostCall, " +
                                "isAnyCallRinging: $isAnyCallRinging, " +
                                "allCallsInPostCall: $allCallInPostCall, " +
                                "areAllCallsRinging: $areAllCallsRinging"
                    )
                    when {
                        activeCallsSize == 1 -> {
                            if (calls.first().callState is InProgress.PostCall)  {
                                nm.cancel(338)
                                notifier.buildPostCallNotification(sizeOfCallsInPostCall, callProvider)

                            } else {
                                nm.cancel(338)
                                notifier.buildIncomingNotification(callProvider, true)
                            }
                        }
                        activeCallsSize > 1 && isAnyCallRinging -> {
                            when {
                                areAllCallsRinging -> {
                                    // Prefers the tracker's other ringing call over callProvider
                                    // when one exists.
                                    otherRingingCall?.let {
                                        notifier.buildIncomingNotification(otherRingingCall, true)
                                    } ?: notifier.buildIncomingNotification(
                                        callProvider,
                                        true
                                    )
                                }
                                // Reached only when not all calls ring, so this is a mix of queued
                                // and post-call calls. For example, one queued and two post-call
                                // calls post a post-call notification for 2 under 338 and return
                                // an incoming one.
                                allCallInPostCall -> {
                                    nm.notify(338, notifier.buildPostCallNotification(sizeOfCallsInPostCall, callProvider))
                                    otherRingingCall?.let {
                                        notifier.buildIncomingNotification(otherRingingCall, true)
                                    } ?: notifier.buildIncomingNotification(
                                        callProvider,
                                        true
                                    )
                                }
                                else -> {
                                    nm.cancel(338)
                                    notifier.notificationBuilder.buildActiveCallsNotification(
                                        activeCallsSize,
                                        false
                                    )
                                }
                            }
                        }
                        else -> {
                            nm.cancel(338)
                            notifier.notificationBuilder.buildActiveCallsNotification(activeCallsSize, false)
                        }
                    }
                }
            }
            notification
        }

        else -> {
            // Any mode other than 0: the Boolean sets the incoming notification's priority, and
            // the result is paired with true inside JustSource rather than returned bare.
            val highPriority = params.second as Boolean
            Timber.d("ACW : Notification Emitted")
            JustSource(true to notifier.buildIncomingNotification(callProvider, highPriority))
        }
    }
}
