package unnamed

import android.app.Application
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.twilio.voice.Call
import timber.log.Timber

class TwilioCallingProvider(
    val application: Application,
    schedulerProvider: SchedulerProvider,
    callManager: CallManager,
    val callTypeManager: CallPreparer,
    val callRepository2: CallsApi,
    val agentRepository: AgentRepository,
    val accountRepository: AccountRepository,
    val noteStore: RemoteLookup,
    permission: TagMatcher,
    callParams: CallParams
) :
    AbstractStateMachineCallingProvider(
        schedulerProvider = schedulerProvider,
        callParams = callParams,
        permission = permission,
        callManager = callManager
    ) {

    var activeCall: Call? = null

    val stateSource: hq1<OutgoingCallRequest> =
        callTypeManager.prepareCall(callParams)

    val callSource: hq1<OutgoingCallRequest> =
        qq1(
            v81(
                callManager.observeCallState().X(1L),
                CallStateDefaults.DEFAULT
            ),
            PreCallParamsMapper(callParams, this, 1)
        )

    override fun loadCurrentUser(): hq1<User> = accountRepository.getUser()
    override fun fetchAvailableAgents(): hq1<List<AvailableAgent>> = agentRepository.getAvailableAgents()

    override fun observeIncomingCall(): c71<CallParams.IncomingCallParams> {
        val callDetails = callDetails
        // Without call details there is no id to observe, so a fixed fallback stream is returned.
        if (callDetails == null) {
            @Suppress("UNCHECKED_CAST")
            return s71.l as c71<CallParams.IncomingCallParams>
        }
        return callManager.observeCall(callDetails.id)
    }

    override fun callDetailsObservable(): hq1<CallDetails> {
        val call = activeCall
        var details: hq1<CallDetails>? = null
        if (call != null) {
            val sid = call.sid
            if (sid != null) {
                details = callTypeManager.api.getCallDetails(sid)
                    .m(ProviderHandlers.MAP_CALL_DETAILS)
                    .e(callTypeManager.schedulerProvider.networkScheduler)
            }
            // An active call without a sid fails with its current state in the message; no call at
            // all gives a different error.
            if (details == null) {
                details = hq1.i(RuntimeException("Call sid not available! Call state : ${call.state}"))
            }
        }
        return details ?: hq1.i(RuntimeException("Call not available"))
    }

    override fun createCallRequest(callId: String): co {
        return callRepository2.hangUp(callId).i(ProviderHandlers.ON_HANG_UP_ERROR).k()
    }

    override fun prepareCall() {

        // A live call is disconnected. With no call or an already disconnected one, Disconnected
        // is sent directly, because disconnect() would not run again.
        activeCall?.let {
            if (it.state != Call.State.DISCONNECTED) {
                it.disconnect()
            } else {
                sendEvent(Event.Disconnected)
            }
        } ?: sendEvent(Event.Disconnected)
    }

    override val callSource2: hq1<OutgoingCallRequest>
        get() = callSource

    override val stateSource2: hq1<OutgoingCallRequest>
        get() = stateSource

    override fun endCallSession(dtmf: String) {
        // Sends the string as DTMF digits; does nothing without an active call.
        activeCall?.sendDigits(dtmf)
    }

    override fun fetchCallNotes(): co {
        // Notes are only fetched for incoming calls; all other cases complete with ko.l without a
        // request.
        if (callParams is CallParams.IncomingCallParams) {
            val id = callDetails?.id
            if (id != null) {
                Timber.d("Fetching call notes for call : $id")
                val notes = callRepository2.getNote(callDetails!!.id!!)
                return rq1(
                    mq1(
                        lq1(
                            er1(notes, ProviderFunctions.MAP_NOTES),
                            ProviderConsumers.ON_NOTES
                        ),
                        ProviderHandlers.ON_NOTES_ERROR
                    ),
                    NotesCompletableMapper(this, 0)
                )
            }
            Timber.d("Call details or call ID in call details null. Cannot fetch notes.")
            return ko.l
        }
        return ko.l
    }

    override fun parkCall(
        callId: String,
        userName: ParkInfo
    ): c71<CallSwitchResult<CallParams.IncomingCallParams>> {
        return callRepository2.parkCall(callId, userName)
            .d(
                i81(
                    CallSwitchResult.ErrorResult<CallParams.IncomingCallParams>(true)
                )
            )
            .w(ParkTransferMapper(this, callId, 0), false, Int.MAX_VALUE)
            .J(ParkErrorMapper(this, 0))
            .Q(CallSwitchResult.SuccessResult<CallParams.IncomingCallParams>(null))
    }

    override fun requestCallback(callId: String): c71<CallSwitchResult<Boolean>> {
        // Without a call id, the log message is written and ko.l stands in for the request.
        return (callDetails?.id?.let {
            callRepository2.answerCall(it)
        } ?: run {
            Timber.d("Call details or call ID in call details null. Cannot Cancel Transfer")
            ko.l
        }).i(ErrorLogConsumer(Timber.Forest, 5))
            .d(
                i81(
                    CallSwitchResult.ErrorResult<Boolean>(true)
                )
            )
            .w(UnparkTransferMapper(this, callId, 1), false, Int.MAX_VALUE)
            .L(CallSwitchResult.ErrorResult<Boolean>(false))
            .Q(CallSwitchResult.SuccessResult<Boolean>(null))
    }

    override fun cancelCallTransfer(callId: String): c71<CallSwitchResult<Boolean>> {
        return (callDetails?.id?.let { callRepository2.acceptCall(it) }
            ?: run {
                Timber.d("Call details or call ID in call details null. Cannot Cancel Transfer.")
                ko.l
            }).i(CancelTransferLogConsumer(Timber.Forest, 2))
            .d(
                i81(
                    CallSwitchResult.ErrorResult<Boolean>(
                        true
                    )
                )
            )
            .w(ParkTransferMapper(this, callId, 1), false, Int.MAX_VALUE)
            .L(CallSwitchResult.ErrorResult<Boolean>(false))
            .Q(CallSwitchResult.SuccessResult<Boolean>(null))
    }

    override fun observeTransferStatusFlow(): c71<CallParams.IncomingCallParams> {

        return callManager.incomingCalls()
    }

    override fun transferToAgent(
        callId: String,
        agent: AvailableAgent,
        type: TransferType
    ): c71<CallSwitchResult<Boolean>> {
        return startTransfer(callId, agent, null, type)
            .i(TransferLogConsumer(Timber.Forest, 1))
            .d(
                i81(
                    CallSwitchResult.ErrorResult<Boolean>(true)
                )
            )
            .w(TransferResultMapper(this, callId, 2), false, Int.MAX_VALUE)
            .L(CallSwitchResult.ErrorResult<Boolean>(false))
            .Q(CallSwitchResult.SuccessResult<Boolean>(null))
    }

    override fun transferToFlow(
        callId: String,
        flowId: String
    ): c71<CallSwitchResult<Boolean>> {
        // Flow transfers always use QUEUE, so startTransfer requires flowId.
        return startTransfer(callId, null, flowId, TransferType.QUEUE)
            .d(i81(CallSwitchResult.ErrorResult<Boolean>(true)))
            .E(ProviderFunctions.MAP_FLOW_TRANSFER)
            .L(CallSwitchResult.ErrorResult<Boolean>(false))
            .Q(CallSwitchResult.SuccessResult<Boolean>())
    }

    override fun unparkCall(otherId: String): c71<CallSwitchResult<Boolean>> {
        return callRepository2.pickUpCall(otherId)
            .d(i81(CallSwitchResult.ErrorResult<Boolean>(true)))
            .w(UnparkTransferMapper(this, otherId, 0), false, Int.MAX_VALUE)
            .J(UnparkErrorMapper(this, 0))
            .Q(CallSwitchResult.SuccessResult<Boolean>(null))
    }

    override fun setHold(shouldHold: Boolean): co {
        // The request is only sent for a CONNECTED call with known details; otherwise the result
        // is an IllegalStateException error.
        val isActive = activeCall?.state == Call.State.CONNECTED
        if (isActive) {
            val callDetails = callDetails
            if (callDetails != null) {
                return callRepository2.setCallRecording(callDetails.id, shouldHold)
                    .e(schedulerProvider.cpuScheduler)
            }
        }
        return lo(IllegalStateException("Call not active to perform hold"), 0)
    }

    /**
     * The cast assumes every PreCallParams passed here is an OutgoingCallRequest; anything else
     * throws ClassCastException.
     */
    override fun canTransfer(preCallParams: PreCallParams): xc0<Boolean> {
        val request = preCallParams as OutgoingCallRequest
        return ie0(
            dd0(CanTransferSource(request, this, 6), 5)
                .o(qi0.d, ProviderConsumers.ON_CAN_TRANSFER_ERROR, qi0.c, qi0.c),
            qi0.l(false)
        )
    }

    fun startTransfer(
        currentCallId: String,
        agent: AvailableAgent?,
        flowId: String?,
        transferType: TransferType
    ): co {

        // These checks throw at call time, before any stream exists, so transferToAgent and
        // transferToFlow throw directly instead of emitting an error.
        when (transferType) {
            TransferType.WARM, TransferType.COLD -> {
                if (agent == null) {
                    throw IllegalArgumentException("For warm and cold transfer agent cannot be null")
                }
            }

            TransferType.QUEUE -> {
                if (flowId == null) {
                    throw IllegalArgumentException("For transfer to flow, flowId cannot be null")
                }
            }

            else -> {

            }
        }

        // The !! operators rely on the checks above: WARM and COLD have an agent, QUEUE has a
        // flowId. Any other type gives an error result.
        return when (transferType) {
            TransferType.WARM ->
                callRepository2.transferToAgent(
                    currentCallId,
                    agent!!
                )

            TransferType.COLD -> callRepository2.assignAgent(
                currentCallId,
                agent!!
            )

            TransferType.QUEUE ->
                callRepository2.setCallNote(
                    currentCallId,
                    flowId!!
                )

            else -> lo(Throwable("Unable to transfer call. Unknown transfer type $transferType"), 0)
        }
    }

    override fun startRecording(): co {
        // The recording actions need call details. Without them each returns an error result and
        // makes no request.
        return callDetails?.let { callDetails: CallDetails ->
            callRepository2.holdCall(callDetails.id)
                .h(RecordingStateAction(callDetails, 0))
                .i(ErrorLogConsumer(Timber.Forest, 2))
        } ?: run { lo(Throwable("Call details was null. No call to start recording maybe?"), 0) }
    }

    override fun pauseRecording(): co {
        return callDetails?.let { callDetails: CallDetails ->
            callRepository2.rejectCall(callDetails.id)
                .h(RecordingStateAction(callDetails, 1))
                .i(ErrorLogConsumer(Timber.Forest, 3))
        } ?: run {
            lo(Throwable("Call details was null. No call to pause recording maybe?"), 0)
        }
    }

    override fun setMuted(mute: Boolean): co {
        // When there is no active call, the action does nothing and still completes.
        return mo(ActionAdapter({ activeCall?.mute(mute); Unit }, 4))
    }

    override fun resumeRecording(): co {
        return callDetails?.let { callDetails ->
            callRepository2.cancelCall(callDetails.id)
                .h(RecordingStateAction(callDetails, 2))
                .i(ErrorLogConsumer(Timber.Forest, 4))
        } ?: run {
            lo(Throwable("Call details was null. No call to resume recording maybe?"), 0)
        }
    }

    /**
     * Disconnecting already counts as ended, as do Disconnected and Done.
     */
    fun isCallEnded(state: CallState): Boolean {
        return state is CallState.Done || state is CallState.InProgress.Disconnected ||
            state is CallState.InProgress.Disconnecting
    }
}
