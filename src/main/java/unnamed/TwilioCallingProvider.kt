/*
 * Implements the state-machine calling provider on top of a Twilio Voice Call held in activeCall.
 * Call actions go to the CallsApi in callRepository2, and the park and transfer event streams come
 * from the base class's callRepository. Most progress-reporting actions return an Observable of
 * Resource: it starts with Loading(null), emits Success(true) once the request completes, feeds
 * that through a mapper, and turns errors into a final item. Actions that need a backend id read
 * callDetails, and when it is null they either complete quietly or fail, depending on the method.
 * Connecting goes through call(), whose source is prepared from callParams after the first
 * snapshot of active calls.
 */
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
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * callManager is handed to the base class as its callRepository argument and permission as
 * dispatchers. callRepository2 is the backend API used for the call actions below.
 */
class TwilioCallingProvider @javax.inject.Inject constructor(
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
    AbstractStateMachineCallingProvider<OutgoingCallRequest>(
        schedulerProvider = schedulerProvider,
        callParams = callParams,
        dispatchers = permission,
        callRepository = callManager
    ) {

    /**
     * The live Twilio call. While it is null, endCallSession and setMuted do nothing, setHold and
     * callDetailsObservable fail, and prepareCall only sends Event.Disconnected.
     */
    var activeCall: Call? = null

    /**
     * Built once, when the provider is constructed, from the constructor's callParams. callSource
     * reuses it, and so does getStateSource whenever there is no unpark to rejoin.
     */
    private val stateSource: Single<OutgoingCallRequest> =
        callTypeManager.prepareCall(callParams)

    /**
     * Waits for the first emission of activeCalls (an empty list if the stream completes without
     * one), discards it, then continues with stateSource. Preparation therefore starts only after
     * the call list has been seen once.
     */
    private val callSource: Single<OutgoingCallRequest> =
        (
            (
                callManager.activeCalls().take(1L)
                    .first(emptyList())
            ).flatMap { stateSource }
        )

    override fun loadCurrentUser(): Single<User> = accountRepository.getUser()
    override fun fetchAvailableAgents(): Single<List<AvailableAgent>> = agentRepository.getAvailableAgents()

    override fun getParkStatusFlow(): Observable<CallParams.IncomingCallParams> {
        val callDetails = callDetails
        // Without call details there is no id to watch, so the stream completes with no parked
        // events.
        if (callDetails == null) {
            @Suppress("UNCHECKED_CAST")
            return Observable.empty<CallParams.IncomingCallParams>()
        }
        return callRepository.parkedEvents(callDetails.id)
    }

    override fun callDetailsObservable(): Single<CallDetails> {
        // There are three outcomes. No active call gives "Call not available"; a call whose sid is
        // still null gives an error carrying its state; otherwise the details are fetched by sid
        // on the network scheduler.
        val call = activeCall
        var details: Single<CallDetails>? = null
        if (call != null) {
            val sid = call.sid
            if (sid != null) {
                details = callTypeManager.callRepository.getCallDetails(sid)
                    .subscribeOn(callTypeManager.schedulerProvider.network())
            }
            if (details == null) {
                details = Single.error(RuntimeException("Call sid not available! Call state : ${call.state}"))
            }
        }
        return details ?: Single.error(RuntimeException("Call not available"))
    }

    override fun createCallRequest(callId: String): Completable {
        // Hang-up errors are logged and then swallowed, so the returned Completable always
        // completes.
        return callRepository2.hangUp(callId).doOnError { Timber.e(it, "Hang up failed for call $callId") }.onErrorComplete()
    }

    override fun prepareCall() {

        // A still-live call is only disconnected here, and this method sends no event for it. An
        // already disconnected call, or no call at all, sends Event.Disconnected directly.
        activeCall?.let {
            if (it.state != Call.State.DISCONNECTED) {
                it.disconnect()
            } else {
                sendEvent(Event.Disconnected)
            }
        } ?: sendEvent(Event.Disconnected)
    }

    override fun getCallSource(): Single<OutgoingCallRequest>
        = callSource

    /**
     * The call's connect; an unpark rejoins the parked call through the agent leg it was parked with (the
     * backend's answer may come before the state shows the unparking).
     */
    override fun getStateSource(): Single<OutgoingCallRequest> {
        val state = currentState()
        // In UnParking whose result is Resource.Loading, that result's initialValue is used.
        // Otherwise, in Parked, its unParkCallParams are used, and any other state yields null.
        val unpark = ((state as? CallState.InProgress.ParkStatus.UnParking)?.result as? Resource.Loading)?.initialValue
            ?: (state as? CallState.InProgress.Parked)?.unParkCallParams
        // Only incoming params with a non-empty callId get a fresh prepareCall. An empty callId,
        // non-incoming params or null all fall back to the shared stateSource.
        return if (unpark is CallParams.IncomingCallParams && unpark.callId.isNotEmpty()) callTypeManager.prepareCall(unpark) else stateSource
    }

    override fun endCallSession(dtmf: String) {
        // Sends the string as DTMF digits on the active call; with no call it is ignored.
        activeCall?.sendDigits(dtmf)
    }

    override fun fetchCallNotes(): Completable {
        // Notes are fetched only for incoming calls with a known details id; every other case
        // completes at once.
        if (callParams is CallParams.IncomingCallParams) {
            val id = callDetails?.id
            if (id != null) {
                Timber.d("Fetching call notes for call : $id")
                val notes = callRepository2.getNote(callDetails!!.id!!)
                // A null note becomes an empty string, so noteStore.fetchPair, keyed by the call's
                // uniqueId, always receives a non-null text. Success and failure are both logged
                // with the id.
                return (
                    (
                        (
                            (notes.map { it.note ?: "" }).doOnSuccess { Timber.d("Fetched call notes for call : $id") }
                        ).doOnError { Timber.e(it, "Failed to fetch call notes for call : $id") }
                    ).flatMapCompletable { noteStore.fetchPair(callParams.uniqueId.toString(), it) }
                )
            }
            Timber.d("Call details or call ID in call details null. Cannot fetch notes.")
            return Completable.complete()
        }
        return Completable.complete()
    }

    override fun parkCall(
        callId: String,
        userName: ParkInfo
    ): Observable<Resource<CallParams.IncomingCallParams>> {
        // Emits Loading(null) first. Once the park request completes, Success(true) goes through
        // ParkTransferMapper with argument 0, and any error is turned into a final item by
        // ParkErrorMapper instead of failing the stream.
        return callRepository2.parkCall(callId, userName)
            .andThen(Observable.just<Resource<Boolean>>(Resource.Success(true)))
            .flatMap(ParkTransferMapper<Resource<CallParams.IncomingCallParams>>(this, callId, 0))
            .onErrorReturn(ParkErrorMapper(this, 0))
            .startWith(Resource.Loading<CallParams.IncomingCallParams>(null))
    }

    override fun requestCallback(callId: String): Observable<Resource<Boolean>> {
        // Without a details id, the answerCall request is skipped and the stream still goes on to
        // Success(true) and UnparkTransferMapper. Errors are logged and end the stream with
        // Success(false), not a failure.
        return (callDetails?.id?.let {
            callRepository2.answerCall(it)
        } ?: run {
            Timber.d("Call details or call ID in call details null. Cannot Cancel Transfer")
            Completable.complete()
        }).doOnError(ErrorLoggingConsumer)
            .andThen(Observable.just<Resource<Boolean>>(Resource.Success(true)))
            .flatMap(UnparkTransferMapper(this, callId, 1))
            .onErrorReturnItem(Resource.Success(false))
            .startWith(Resource.Loading<Boolean>(null))
    }

    override fun cancelCallTransfer(callId: String): Observable<Resource<Boolean>> {
        // Same shape as requestCallback, but it uses acceptCall and ParkTransferMapper with
        // argument 1. A missing details id again skips the request yet still reaches the mapper.
        return (callDetails?.id?.let { callRepository2.acceptCall(it) }
            ?: run {
                Timber.d("Call details or call ID in call details null. Cannot Cancel Transfer.")
                Completable.complete()
            }).doOnError(ErrorLoggingConsumer)
            .andThen(Observable.just<Resource<Boolean>>(Resource.Success(true)))
            .flatMap(ParkTransferMapper<Resource<Boolean>>(this, callId, 1))
            .onErrorReturnItem(Resource.Success(false))
            .startWith(Resource.Loading<Boolean>(null))
    }

    override fun getTransferStatusFlow(): Observable<CallParams.IncomingCallParams> {

        // Non-incoming params fall back to an empty call id for customerConnectedEvents.
        return callRepository.customerConnectedEvents((callParams as? CallParams.IncomingCallParams)?.callId ?: "")
    }

    override fun transferToAgent(
        callId: String,
        agent: AvailableAgent,
        type: TransferType
    ): Observable<Resource<Boolean>> {
        // startTransfer validates before it builds the Completable. A QUEUE type here, where
        // flowId is always null, therefore throws IllegalArgumentException to the caller instead
        // of ending in Success(false).
        return startTransfer(callId, agent, null, type)
            .doOnError(ErrorLoggingConsumer)
            .andThen(Observable.just<Resource<Boolean>>(Resource.Success(true)))
            .flatMap(TransferResultMapper(this, callId, 2))
            .onErrorReturnItem(Resource.Success(false))
            .startWith(Resource.Loading<Boolean>(null))
    }

    override fun transferToFlow(
        callId: String,
        flowId: String
    ): Observable<Resource<Boolean>> {
        // Always QUEUE with a non-null flowId, so validation passes. There is no mapper step, and
        // a failure simply ends in Success(false).
        return startTransfer(callId, null, flowId, TransferType.QUEUE)
            .andThen(Observable.just<Resource<Boolean>>(Resource.Success(true)))
            .map { it }
            .onErrorReturnItem(Resource.Success(false))
            .startWith(Resource.Loading<Boolean>(null))
    }

    override fun unparkCall(otherId: String): Observable<Resource<Boolean>> {
        // Errors become Resource.Failure carrying the throwable, unlike the Success(false) used by
        // the other unpark and transfer streams.
        return callRepository2.pickUpCall(otherId)
            .andThen(Observable.just<Resource<Boolean>>(Resource.Success(true)))
            .flatMap(UnparkTransferMapper(this, otherId, 0))
            .onErrorReturn { Resource.Failure(false, it) }
            .startWith(Resource.Loading<Boolean>(null))
    }

    override fun ignoreIncomingCall(ignoredType: CallState.Done.Ignored.IgnoreType) {
        // Only incoming calls have an id to send, so other params return without a request.
        val callId = (callParams as? CallParams.IncomingCallParams)?.callId ?: return
        // BUSY uses ignoreIncomingCall; every other IgnoreType uses unansweredIncomingCall.
        val request = if (ignoredType == CallState.Done.Ignored.IgnoreType.BUSY) callRepository2.ignoreIncomingCall(callId)
        else callRepository2.unansweredIncomingCall(callId)
        // Not kept with the provider's work: the call finishes (and that work is disposed) right after.
        request.subscribeOn(schedulerProvider.network()).subscribe({}, ErrorLoggingConsumer)
    }

    override fun setHold(shouldHold: Boolean): Completable {
        // Requires both a CONNECTED Twilio call and call details. Otherwise the error Completable
        // is returned without contacting the backend.
        val isActive = activeCall?.state == Call.State.CONNECTED
        if (isActive) {
            val callDetails = callDetails
            if (callDetails != null) {
                // The hold flag is passed to setCallRecording with the details id, and the request
                // is subscribed on the computation scheduler.
                return callRepository2.setCallRecording(callDetails.id, shouldHold)
                    .subscribeOn(schedulerProvider.computation())
            }
        }
        return Completable.error(IllegalStateException("Call not active to perform hold"))
    }

    override fun call(preCallParams: OutgoingCallRequest): Flowable<Boolean> {
        val request = preCallParams as OutgoingCallRequest
        // Emission is driven by CanTransferSource with argument 6 and buffered without a cap. Any
        // error is logged and replaced by a single false before completion.
        return (
            Flowable.create(CanTransferSource(request, this, 6), BackpressureStrategy.BUFFER)
                .doOnError { Timber.e(it, "Twilio connect failed") }
        ).onErrorReturnItem(false)
    }

    fun startTransfer(
        currentCallId: String,
        agent: AvailableAgent?,
        flowId: String?,
        transferType: TransferType
    ): Completable {

        // Validation runs synchronously, so a missing agent for WARM or COLD, or a missing flowId
        // for QUEUE, throws here rather than inside the returned Completable.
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

        // WARM calls transferToAgent, COLD calls assignAgent, and QUEUE calls setCallNote with the
        // flow id. Any other type returns an error Completable.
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

            else -> Completable.error(Throwable("Unable to transfer call. Unknown transfer type $transferType"))
        }
    }

    override fun startRecording(): Completable {
        // With no call details, the error Completable is returned. Otherwise holdCall is sent for
        // the details id, success is logged and errors go to ErrorLoggingConsumer.
        return callDetails?.let { callDetails: CallDetails ->
            callRepository2.holdCall(callDetails.id)
                .doOnComplete { Timber.d("startRecording succeeded for callId: ${callDetails.id}") }
                .doOnError(ErrorLoggingConsumer)
        } ?: run { Completable.error(Throwable("Call details was null. No call to start recording maybe?")) }
    }

    override fun pauseRecording(): Completable {
        // Same pattern as startRecording, but it uses rejectCall.
        return callDetails?.let { callDetails: CallDetails ->
            callRepository2.rejectCall(callDetails.id)
                .doOnComplete { Timber.d("pauseRecording succeeded for callId: ${callDetails.id}") }
                .doOnError(ErrorLoggingConsumer)
        } ?: run {
            Completable.error(Throwable("Call details was null. No call to pause recording maybe?"))
        }
    }

    override fun setMuted(mute: Boolean): Completable {
        // fromAction defers the mute until subscription and reads activeCall at that point; with
        // no call it completes without doing anything.
        return Completable.fromAction { activeCall?.mute(mute); Unit }
    }

    override fun resumeRecording(): Completable {
        // Same pattern as startRecording, but it uses cancelCall.
        return callDetails?.let { callDetails ->
            callRepository2.cancelCall(callDetails.id)
                .doOnComplete { Timber.d("resumeRecording succeeded for callId: ${callDetails.id}") }
                .doOnError(ErrorLoggingConsumer)
        } ?: run {
            Completable.error(Throwable("Call details was null. No call to resume recording maybe?"))
        }
    }

    fun isCallEnded(state: CallState): Boolean {
        // A Disconnecting state counts as ended, as do Disconnected and every Done state.
        return state is CallState.Done || state is CallState.InProgress.Disconnected ||
            state is CallState.InProgress.Disconnecting
    }
}
