/*
 * Defines the contract between the call screens and a call session. The UI sends every user, call
 * and device event through dispatch as one sealed Action, and reads state back as Rx streams of
 * ActiveCallUi snapshots. Each snapshot is built from the nested holders below, one each for
 * details, buttons, transfer, parking, recording and post-call results. Most holders have defaults
 * for every field, so an empty instance is a valid hidden or idle state.
 */
package com.dorvalin.phoneprovider.calls.session

import android.text.format.DateUtils
import androidx.lifecycle.Lifecycle
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType
import unnamed.CallParams
import unnamed.DateUtils2
import io.reactivex.Flowable
import io.reactivex.Observable

interface CallSession {
  val isInCall: Observable<Boolean>
  /**
   * Nullable, so subscribers must handle emissions that carry no call.
   */
  val activeCall: Observable<ActiveCallUi?>
  val calls: Observable<List<ActiveCallUi>>
  val activeCalls: Observable<List<ActiveCallUi>>
  
  /**
   * This is the single entry point for all inputs. Because Action is sealed, a receiver's when
   * over it can be exhaustive.
   */
  fun dispatch(action: Action)
  /**
   * Emits the flag, the CallState and the CallParams together as one Triple, so the three values
   * stay consistent with each other. A Flowable lets the subscriber apply backpressure.
   */
  fun observeCallState(): Flowable<Triple<Boolean, CallState, CallParams>>
  /**
   * Takes a stream of lifecycle states instead of returning one, so the session reacts to whatever
   * states the caller pushes.
   */
  fun observeLifecycleState(lifecycleState: Observable<Lifecycle.State>)
  
  interface CallUiState
  
  /**
   * One snapshot of everything shown for a single call. showFreshIcon and showCallMeta are
   * nullable Booleans, so they have a third, unset state besides true and false.
   */
  data class ActiveCallUi(
    val callParams: CallParams,
    val callDetailsUI: CallDetailsUI,
    val activeCallActions: ActiveCallActions,

    val postCallActions: PostCallActions,
    val transferUi: TransferUi,
    val parkingUi: ParkingUi,
    val ringing: Boolean,
    val fab: Boolean,
    val callRecordingUI: CallRecordingUI,
    val showFreshIcon: Boolean?,
    val showCallMeta: Boolean?,

    ) : CallUiState

  /**
   * The Visibility fields decide whether a control is shown, hidden or greyed out. The Boolean
   * fields hold each control's toggled state. By default, background, buttons and notes are
   * hidden; hold, transfer, notes button and parked are disabled; mute, speaker, keypad and more
   * are visible; all toggles are off.
   */
  data class ActiveCallActions(
    val background: Visibility = Visibility.NOT_VISIBILE,
    val buttons: Visibility = Visibility.NOT_VISIBILE,
    val holdVisibility: Visibility = Visibility.DISABLED,
    val transferVisibility: Visibility = Visibility.DISABLED,
    val notesButtonVisibility: Visibility = Visibility.DISABLED,
    val muteButtonVisibility: Visibility = Visibility.VISIBILE,
    val speakerButtonVisibility: Visibility = Visibility.VISIBILE,
    val keypadButtonVisibility: Visibility = Visibility.VISIBILE,
    val moreButtonVisibility: Visibility = Visibility.VISIBILE,
    val parkedButtonVisibility: Visibility = Visibility.DISABLED,
    // buttons state reps
    val moreActions: Boolean = false,
    val hold: Boolean = false,
    val parked: Boolean = false,
    val mute: Boolean = false,
    val speaker: Boolean = false,
    val keypad: Boolean = false,
    val notesVisibility: Visibility = Visibility.NOT_VISIBILE

  )

  /**
   * The constants are referenced by these exact spellings throughout the defaults, so renaming one
   * means updating every use.
   */
  enum class Visibility {
    VISIBILE,
    NOT_VISIBILE,
    DISABLED,
  }


  /**
   * All defaults are empty strings, a Paused timer and NoCallback, so CallDetailsUI() is a blank
   * placeholder.
   */
  data class CallDetailsUI(
    val callId: String = "",
    val callMeta: TimerState = TimerState.Paused,
    val callerName: String = "",
    val callerNumber: String = "",
    val receivingNumber: String = "",
    val callTypeText: Visibility = Visibility.NOT_VISIBILE,
    val callInfo: CallbackInfo = CallbackInfo.NoCallback,
    val callType: String = ""
  ) {
    companion object {
      /**
       * Picks one of four CallbackInfo variants from which inputs are non-empty. For example,
       * ("Sales", "") gives QueueName("Sales"), ("", "") gives NoCallback, and both non-empty
       * gives CallbackInfoAndQueueName.
       */
      fun create(queueName: String, callbackRequestedAt: String): CallbackInfo {
        return if (queueName.isNotEmpty() && callbackRequestedAt.isNotEmpty()) {
          val queueName = CallbackInfo.QueueName(queueName)

          // Timestamps ending in "Z" go through isoFormatter, and all others through
          // ISO_FORMAT_ZONED. The !! turns a null parse result into a NullPointerException, so
          // callers must pass a parseable timestamp.
          val date = if (callbackRequestedAt.endsWith("Z")) {
            DateUtils2.isoFormatter().parse(callbackRequestedAt)!!
          } else {
            DateUtils2.ISO_FORMAT_ZONED.parse(callbackRequestedAt)!!
          }

          // The relative text is measured against the current clock when create runs, so the
          // stored string does not update as time passes.
          val relativeTime = DateUtils
            .getRelativeTimeSpanString(
              date.time,
            ).toString()
          val callbackTimestamp = CallbackInfo.CallbackTimestamp(relativeTime)
          CallbackInfo.CallbackInfoAndQueueName(queueName, callbackTimestamp)
        } else if (callbackRequestedAt.isNotEmpty()) {
          // This repeats the parsing from the branch above, so the two copies must change
          // together.
          val date = if (callbackRequestedAt.endsWith("Z")) {
            DateUtils2.isoFormatter().parse(callbackRequestedAt)!!
          } else {
            DateUtils2.ISO_FORMAT_ZONED.parse(callbackRequestedAt)!!
          }

          val relativeTime = DateUtils
            .getRelativeTimeSpanString(
              date.time,
            ).toString()
          CallbackInfo.CallbackTimestamp(relativeTime)
        } else {
          if (queueName.isNotEmpty()) {
            CallbackInfo.QueueName(queueName)
          } else {
            CallbackInfo.NoCallback
          }
        }
      }
    }
  }

  data class CallRecordingUI(
    val visibility: Visibility = Visibility.NOT_VISIBILE,
    val startedRecording: Boolean = false,
    val isRecordingPaused: Boolean = false,
  )

  data class PostCallActions(
    val visibility: Visibility = Visibility.NOT_VISIBILE,
    val postCallResult: PostCallResult = PostCallResult.NoResult,
  )

  data class ParkingUi(
    val parkingStatusUi: ParkStatusUi = ParkStatusUi(),
    val parkInfo: ParkingInfo = ParkingInfo(),

    )


  /**
   * status is meant to hold a Status constant, and the default of 1 is PARKING. cancel and retry
   * default to no-ops. Data-class equality compares lambdas by reference, so copies with different
   * lambdas are never equal.
   */
  data class ParkStatusUi(
    val status: Int = 1,
    val isInProgress: Boolean = false,
    val hasFailed: Boolean = false,
    val statusMessage: String? = "",
    val cancel: () -> Unit = {},
    val retry: () -> Unit = {}

  ) {
    /** The values of status: a call being parked, or being taken back from parking. */
    object Status {
      const val PARKING = 1
      const val UNPARKING = 2
    }
  }

  data class ParkingInfo(val contactName: String = "")

  sealed class TimerState {
    data class CallDuration(val callDuration: Long) : TimerState()
    /**
     * stopTime defaults to 0, which leaves an unstopped timer with only a start time.
     */
    data class CallTimer(val startTime: Long, val stopTime: Long = 0) : TimerState()
    object Paused : TimerState()
    object Finished : TimerState()
    object Idle : TimerState()
  }

  /**
   * CallbackInfoAndQueueName wraps the QueueName and CallbackTimestamp variants themselves rather
   * than raw strings.
   */
  sealed class CallbackInfo {
    object NoCallback : CallbackInfo()
    data class QueueName(val queueName: String) : CallbackInfo()
    data class CallbackInfoAndQueueName(
      val queueName: QueueName,
      val callbackTimestamp: CallbackTimestamp
    ) : CallbackInfo()

    data class CallbackTimestamp(val timestamp: String) : CallbackInfo()
  }

  /**
   * There are no defaults here, so every field must be supplied.
   */
  data class TransferWaitingUi(
    val visibility: Visibility,
    val userName: String,
    val transferredEntity: CallState.InProgress.Transfer.TransferredEntity,
  )

  data class TransferInfoUi(
    val transferDescText: String = "",
    val isSuccessfulTransfer: Boolean = false,
    val isTransferError:Boolean = false,
  )

  /**
   * availableAgents is a stream carried inside the state. Its default emits one empty list and
   * completes. Equality compares the Observable by reference.
   */
  data class TransferSelectionUi(
    val visibility: Visibility = Visibility.NOT_VISIBILE,
    val availableAgents: Observable<List<AvailableAgent>> = Observable.just(emptyList())

  )

  // put call transfer stuff into this holder
  data class TransferUi(
    val transferOptions: Visibility = Visibility.NOT_VISIBILE,
    val transferSelectionUi: TransferSelectionUi = TransferSelectionUi(),
    val transferWaitingUi: TransferWaitingUi = TransferWaitingUi(
      Visibility.NOT_VISIBILE,
      "",
      CallState.InProgress.Transfer.TransferredEntity("", 4, TransferType.NONE)
    ),
    val transferInfoUi: TransferInfoUi = TransferInfoUi(),
    val transferType: TransferType = TransferType.NONE,
    val failedTransferRetry: () -> Unit = {},

    )


  /**
   * Both integration variants carry CallDetails. Freshsales also needs its integration details.
   */
  sealed class PostCallResult {
    data class Freshdesk(val callDetails: CallDetails) : PostCallResult()
    data class Freshsales(
      val freshSalesIntegrationDetails: CallParams.IntegrationDetails.FreshSalesIntegrationDetails,
      val callDetails: CallDetails
    ) : PostCallResult()

    object NoResult : PostCallResult()

  }

  sealed class Action {
    /**
     * Each subclass overrides callParams. AcceptCall and RejectCall narrow it to
     * IncomingCallParams, so they can only be built for incoming calls.
     */
    sealed class CallAction(open val callParams: CallParams) : Action() {
      data class StartCall(override val callParams: CallParams) : CallAction(callParams)
      data class AcceptCall(override val callParams: CallParams.IncomingCallParams) :
        CallAction(callParams)
      data class RejectCall(override val callParams: CallParams.IncomingCallParams) :
        CallAction(callParams)
      data class ViewCall(override val callParams: CallParams) : CallAction(callParams)

      data class ResumeCall(override val callParams: CallParams) :
        CallAction(callParams)

      data class NoAction(override val callParams: CallParams) :
        CallAction(callParams)

    }

    sealed class UiAction : Action() {
      /**
       * The Boolean payloads in these actions carry the target state, not a request to flip the
       * current one.
       */
      data class Hold(val hold: Boolean) : UiAction()
      data class Park(val shouldPark: Boolean) : UiAction()
      object CancelParking : UiAction()
      object CancelUnparking : UiAction()
      data class Mute(val mute: Boolean) : UiAction()
      data class Speaker(val speaker: Boolean) : UiAction()
      data class KeyPad(val keyPad: Boolean) : UiAction()
      /**
       * digits is a String, so one action can send several tones.
       */
      data class Dtmf(val digits: String) : UiAction()
      data class AddNotes(val show: Boolean) : UiAction()
      data class More(val show: Boolean) : UiAction()

      object StartTransferFlow : UiAction()
      object CancelTransferFlow : UiAction()
      object DismissTransferFlow : UiAction()
      object DismissTransferOptions : UiAction()
      object ColdTransfer : UiAction()
      object WarmTransfer : UiAction()
      object QueueTransfer : UiAction()
      object RetryTransfer : UiAction()
      /**
       * The transfer type travels with the chosen agent, so one action carries both the target and
       * the mode.
       */
      data class TransferToAgent(val agent: AvailableAgent, val transferType: TransferType) :
        UiAction()

      data class TransferToFlow(val flow: CallFlow) : UiAction()
      object TransferStatusComplete : UiAction()


      object EndCall : UiAction()
      object PostCallComplete : UiAction()
      /**
       * This is the only UiAction that names a call, because a parked call is not the session's
       * current one.
       */
      data class ParkedCallClose(val callParams: CallParams) : UiAction()

      data class ToggleRecording(val shouldPause: Boolean) : UiAction()

      object StartRecording : UiAction()

      /**
       * This is distinct from CallAction.NoAction, so use the qualified name to pick the right
       * one.
       */
      object NoAction : UiAction()

    }

    /**
     * These are events from the device, such as microphone permission, audio focus changes and the
     * ringer, rather than taps from the user.
     */
    sealed class DeviceAction : Action() {

      data class MicrophoneAccess(val granted: Boolean) : DeviceAction()
      data class AudioFocusChanges(val hasFocus: Boolean) : DeviceAction()
      object SilenceRinger : DeviceAction()
    }

  }
}
