package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.util.exception.InvalidOutgoingNumberException
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import unnamed.CallParams
import unnamed.CallDetailsErrorHandler
import unnamed.CallDetailsOperators
import unnamed.CallDetailsSuccessHandler
import unnamed.CallManager
import unnamed.CallProvider
import unnamed.CallResultHandler
import unnamed.CallSwitchResult
import unnamed.DisconnectedTransition
import unnamed.DismissTransferTransition
import unnamed.EndCallTransition
import unnamed.EventSender
import unnamed.IgnoreTransition
import unnamed.LoggingConsumer
import unnamed.ProviderCall
import unnamed.ProviderMappers
import unnamed.ProviderTask
import unnamed.ResultLogger
import unnamed.SchedulerProvider
import unnamed.TagMatcher
import unnamed.TransferFlowCallbacks
import unnamed.UnparkErrorMapper
import unnamed.UnparkResultMapper
import unnamed.c71
import unnamed.co
import unnamed.hq1
import unnamed.i90
import unnamed.md0
import unnamed.me0
import unnamed.ns1
import unnamed.om1
import unnamed.qi0
import unnamed.rp
import unnamed.tq1
import unnamed.vd
import unnamed.wt1
import unnamed.xc0
import unnamed.yc0
import timber.log.Timber

abstract class AbstractStateMachineCallingProvider<T : ProviderCall>(
    val schedulerProvider: SchedulerProvider,
    val callRepository: CallManager,
    val callParams: CallParams,
    val dispatchers: TagMatcher
) : CallProvider {
    /**
     * Zero means the time has not been recorded yet. getCallDuration relies on this for startTime.
     */
    var startTime = 0L
    var lastUpdateTime = 0L
    var parkStartTime = 0L
    var unparkStartTime = 0L
    var endTime = 0L
    var pausedDuration = 0L

    val compositeDisposable = rp()
    val stateQueue: Queue<CallState> = LinkedList()
    /**
     * A single-thread executor runs events one at a time, in the order they were sent, so no two
     * transitions overlap.
     */
    val eventExecutor: om1 = i90(Executors.newSingleThreadExecutor())
    /**
     * Starts as true, before any event has run.
     */
    var isStarted = true
    val transferDisposable = rp()
    val parkingDisposable = rp()

    val stateMachine: ns1<CallState, Event, Any>

    /**
     * Initializers run in source order, so this block runs before stateSubject and stateFlowable
     * are assigned. Configurators get this provider while it is still being built and must not
     * read those fields, or subclass fields, during construction.
     */
    init {
        val builder = ns1.b<CallState, Event, Any>(null)
        // The initial state must match the value stateSubject is seeded with, so currentState()
        // and the machine agree before the first transition.
        builder.a = CallState.Queued.Idle

        // Initializing States
        builder.a(ns1.c.a(CallState.Queued.Idle::class.java), InitializeStateConfigurator(this))
        builder.a(ns1.c.a(CallState.Queued.MicPermissionNeeded::class.java), InitializeStateConfigurer(this))

        // Connecting States
        builder.a(ns1.c.a(CallState.Queued.Connecting::class.java), ConnectingStateConfig(this))

        builder.a(ns1.c.a(CallState.Queued.Ringing::class.java), RingingStateConfigurator(this))

        builder.a(ns1.c.a(CallState.InProgress.Callback::class.java), CallbackStateConfigurer(this))

        builder.a(ns1.c.a(CallState.InProgress.Accepted::class.java), ConnectingStateInitializer(this))

        builder.a(ns1.c.a(CallState.Done.ConnectingError::class.java), ConnectingErrorStateInitializer(this))

        // Active States
        builder.a(ns1.c.a(CallState.InProgress.Connected::class.java), ConnectedStateInitializer(this))

        builder.a(ns1.c.a(CallState.InProgress.CallActionsReady::class.java), InProgressStateConfig(this))

        // Parking and UnParking Status
        builder.a(ns1.c.a(CallState.InProgress.ParkStatus.Parking::class.java), ParkingStateConfigurator(this))

        builder.a(ns1.c.a(CallState.InProgress.Parked::class.java), ParkedStateConfigurer(this))

        builder.a(ns1.c.a(CallState.InProgress.ParkStatus.UnParking::class.java), UnParkingStateInitializer(this))

        builder.a(ns1.c.a(CallState.InProgress.UnParked::class.java), UnParkedStateInitializer(this))

        builder.a(ns1.c.a(CallState.InProgress.CustomerConnected::class.java), InProgressStateConfigurer(this))

        // Transfer Status
        builder.a(ns1.c.a(CallState.InProgress.Transfer.AgentSelection::class.java), TransferToAgentStateConfigurer(this))

        builder.a(ns1.c.a(CallState.InProgress.Transfer.FlowSelection::class.java), TransferToFlowStateConfigurer(this))

        builder.a(ns1.c.a(CallState.InProgress.Transfer.TransferInitiated::class.java), TransferStateConfig(this))

        builder.a(ns1.c.a(CallState.InProgress.Transfer.TransferringStatus::class.java), TransferStateConfigurator(this))

        // Disconnecting and Disconnected
        builder.a(ns1.c.a(CallState.InProgress.Disconnecting::class.java), DisconnectingStateConfigurator(this))

        builder.a(ns1.c.a(CallState.InProgress.Disconnected::class.java), DisconnectedStateConfigurer(this))

        builder.a(ns1.c.a(CallState.InProgress.PostCall::class.java), PostCallStateInitializer)

        // Final State
        builder.a(ns1.c.a(CallState.Done.Finished::class.java), FinishedStateInitializer(this))

        builder.a(ns1.c.a(CallState.Done.Ignored::class.java), IgnoredStateInitializer(this))

        // Registered after every state, so it sees transitions from all of them.
        builder.c.add(TransitionHandler(this))

        // Fails construction if the initial state above is removed.
        val initialState = requireNotNull(builder.a)
        // The machine gets copies of the registered states and handlers, so later changes to the
        // builder do not reach it.
        stateMachine = ns1(ns1.a(initialState, builder.b.toMap(), builder.c.toList()), null)
    }

    /**
     * Seeded so currentState() and new subscribers get Queued.Idle before any event has been
     * handled.
     */
    val stateSubject = vd<CallState>().apply { l.lazySet(CallState.Queued.Idle) }
    val stateFlowable: c71<CallState> = stateSubject.H(schedulerProvider.toUiObservableSchedulers())

    // Replays the call source to every subscriber and takes its first item
    val preCallWorkWrapper: hq1<T> by lazy {
        val source: xc0<T> = getCallSource().u()
        val bufferFactory = me0.f<T>(1)
        val reference = AtomicReference<Any?>()
        val replay = me0(me0.g(reference, bufferFactory), source, reference, bufferFactory)
        md0(yc0(replay, 1, qi0.d), 0L, null)
    }

    /**
     * An invalid outgoing number is reported only by its reason text. Any other failure passes the
     * throwable itself, leaving reason null.
     */
    val onCallError: (Throwable) -> Unit = { throwable ->
        Timber.e(throwable, "Call failed")
        if (throwable is InvalidOutgoingNumberException) {
            sendEvent(Event.ConnectingError(throwable.reason))
        } else {
            sendEvent(Event.ConnectingError(throwable = throwable))
        }
    }

    override fun unPark() {
        sendEvent(Event.UnPark)
    }

    override fun startTransferFlow() {
        sendEvent(Event.StartTransferFlow)
    }

    override fun endCall() {
        sendEvent(Event.EndCall)
    }

    override fun cancelUnparking() {
        sendEvent(Event.CancelUnparking)
    }

    override fun acceptCall() {
        sendEvent(Event.AcceptCall)
    }

    override fun callStates(): c71<CallState> {
        return stateFlowable
    }

    override fun startCallbackFlow() {
        sendEvent(Event.StartCallbackFlow)
    }

    override fun initialize(accept: Boolean) {
        sendEvent(Event.Initialize(accept))
    }

    override fun finish() {
        sendEvent(Event.Finish)
    }

    override fun park(secondaryCallCustomerName: String?, parkInfo: ParkInfo?) {
        sendEvent(Event.Park(secondaryCallCustomerName, parkInfo))
    }

    override fun callActionData(): CallParams {
        return callParams
    }

    override fun startQueueTransferFlow() {
        sendEvent(Event.StartQueueTransferFlow)
    }

    override fun transferCallToFlow(flowId: Int, flowName: String) {
        sendEvent(Event.TransferToFlow(flowId, flowName))
    }

    override fun sendDtmf(dtmf: String) {
        sendEvent(Event.Dtmf(dtmf))
    }

    override fun currentCallDetails(): CallDetails? {
        return callDetails
    }

    override fun onCallDetailsLoaded() {
        sendEvent(Event.CallDetailsLoaded)
    }

    override fun transferCallToAgent(
        agent: AvailableAgent,
        type: CallState.InProgress.Transfer.TransferType
    ) {
        sendEvent(Event.TransferToAgent(agent, type))
    }

    override fun completePostCall() {
        sendEvent(Event.PostCallComplete)
    }

    override fun ignore(ignoredType: CallState.Done.Ignored.IgnoreType) {
        sendEvent(Event.Ignore(ignoredType))
    }

    override fun startWarmTransferFlow() {
        sendEvent(Event.StartWarmTransferFlow)
    }

    override fun cancelTransfer(transferType: CallState.InProgress.Transfer.TransferType) {
        sendEvent(Event.CancelTransfer(transferType))
    }

    override fun dismissTransfer() {
        sendEvent(Event.DismissTransfer)
    }

    override fun currentState(): CallState {
        // Fails with an exception if the subject holds no value.
        return stateSubject.d0()!!
    }

    override fun cancelParking() {
        sendEvent(Event.CancelParking)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    abstract fun loadCurrentUser(): hq1<User>

    abstract fun fetchAvailableAgents(): hq1<List<AvailableAgent>>

    abstract fun getCallSource(): hq1<T>

    abstract fun getStateSource(): hq1<T>

    abstract fun call(callStatus: T): xc0<Boolean>

    abstract fun getParkStatusFlow(): c71<CallParams.IncomingCallParams>

    abstract fun getTransferStatusFlow(): c71<CallParams.IncomingCallParams>

    abstract fun callDetailsObservable(): hq1<CallDetails>

    abstract fun createCallRequest(optimizeForVoip: String): co

    abstract fun endCallSession(callSid: String)

    abstract fun cancelCallTransfer(callSid: String): c71<CallSwitchResult<Boolean>>

    abstract fun prepareCall()

    abstract fun parkCall(
        callSid: String,
        parkInfo: ParkInfo
    ): c71<CallSwitchResult<CallParams.IncomingCallParams>>

    abstract fun requestCallback(callSid: String): c71<CallSwitchResult<Boolean>>

    abstract fun transferToAgent(
        callSid: String,
        selectedAgent: AvailableAgent,
        transferType: CallState.InProgress.Transfer.TransferType
    ): c71<CallSwitchResult<Boolean>>

    abstract fun transferToFlow(
        callSid: String,
        flowId: String
    ): c71<CallSwitchResult<Boolean>>

    abstract fun unparkCall(callSid: String): c71<CallSwitchResult<Boolean>>

    var isTransferring = false
    var isParked = false
    var callDetails: CallDetails? = null

    /**
     * Events are only queued here and run later on the single event thread, so every public action
     * returns before the state machine sees its event. Callers must not expect currentState() to
     * reflect the event right after this call.
     */
    fun sendEvent(event: Event) {
        eventExecutor.b(ProviderTask(this, event, 5))
    }

    companion object {
        @JvmStatic
        fun addDisconnectedTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: ns1.b<CallState, Event, Any>.a<*>
        ) {
            val transition = DisconnectedTransition(provider, builder)
            // Each helper keys its handler by the event class, so a state has at most one handler
            // for that event through this entry.
            builder.a.c[ns1.c<Event, Event.Disconnected>(Event.Disconnected::class.java, null)] =
                ns1.b.a.a(transition)
        }

        @JvmStatic
        fun addEndCallTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: ns1.b<CallState, Event, Any>.a<*>
        ) {
            val transition = EndCallTransition(builder)
            builder.a.c[ns1.c<Event, Event.EndCall>(Event.EndCall::class.java, null)] =
                ns1.b.a.a(transition)
        }

        @JvmStatic
        fun addIgnoreTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: ns1.b<CallState, Event, Any>.a<*>
        ) {
            val transition = IgnoreTransition(builder)
            builder.a.c[ns1.c<Event, Event.Ignore>(Event.Ignore::class.java, null)] =
                ns1.b.a.a(transition)
        }

        @JvmStatic
        fun addDismissTransferTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: ns1.b<CallState, Event, Any>.a<*>
        ) {
            val transition = DismissTransferTransition(provider, builder)
            builder.a.c[ns1.c<Event, Event.DismissTransfer>(Event.DismissTransfer::class.java, null)] =
                ns1.b.a.a(transition)
        }

        @JvmStatic
        fun subscribeCallDetails(provider: AbstractStateMachineCallingProvider<*>) {
            val disposable = wt1.b(
                provider.callDetailsObservable()
                    .e(provider.schedulerProvider.ioToUiSingleSchedulers())
                    .j(CallDetailsOperators.DEFAULT),
                CallDetailsErrorHandler(provider),
                CallDetailsSuccessHandler(provider)
            )
            // Tied to the call's main subscriptions, so it lasts as long as they do.
            provider.compositeDisposable.a(disposable)
        }

        @JvmStatic
        fun getCallDuration(provider: AbstractStateMachineCallingProvider<*>): Long {
            // A zero startTime means the call never started, so the duration is zero whatever
            // endTime holds.
            return if (provider.startTime == 0L) {
                0L
            } else {
                // Time spent paused is not counted, and the result never goes below zero. For
                // example, start 1000, end 61000 and paused 15000 give 45000. If endTime is still
                // 0 while the call runs, the difference is negative and becomes 0.
                max(0L, provider.endTime - provider.startTime - provider.pausedDuration)
            }
        }

        @JvmStatic
        fun queueTransferRequest(
            provider: AbstractStateMachineCallingProvider<*>,
            callSid: String,
            flow: Event.TransferToFlow
        ) {
            // The flow id is sent as its decimal string. The result is logged before the transfer
            // callbacks receive it.
            val results = provider.transferToFlow(callSid, flow.flowId.toString())
                .V(ProviderMappers(provider, 2))
                .k(provider.schedulerProvider.ioToUiObservableSchedulers())
            val logResult = LoggingConsumer(3, "Queue transfer request result", ResultLogger.INSTANCE)
            val disposable = results.s(logResult, qi0.d, qi0.c, qi0.c)
                .S(TransferFlowCallbacks(provider, flow, 6), qi0.e, qi0.c, qi0.d)
            // Held in transferDisposable, apart from the call's other subscriptions.
            provider.transferDisposable.a(disposable)
        }

        @JvmStatic
        fun startPreCallWork(provider: AbstractStateMachineCallingProvider<*>) {
            val onError = provider.onCallError
            val preCallWork = provider.preCallWorkWrapper
            // Reading preCallWorkWrapper here creates it on first use. Because the source is
            // replayed, later readers get the same call item instead of starting the source again.
            val calls = tq1(preCallWork, ProviderMappers(provider, 0))
                .j(provider.schedulerProvider.ioToUiFlowableSchedulers())
            // Errors go to onCallError, which turns them into a ConnectingError event.
            val disposable = wt1.c(calls, onError, null, CallResultHandler(provider), 2)
            provider.compositeDisposable.a(disposable)
        }

        @JvmStatic
        fun handleUnparkRequest(
            provider: AbstractStateMachineCallingProvider<*>,
            params: CallParams
        ) {
            // Without loaded call details there is no id to unpark with, so nothing is requested
            // and no event is sent.
            val details = provider.callDetails
            if (details != null) {
                val id: String = details.id
                val disposable = provider.unparkCall(id)
                    .E(UnparkResultMapper(params, 0))
                    .K(UnparkErrorMapper(params, 0))
                    .k(provider.schedulerProvider.ioToUiObservableSchedulers())
                    .S(EventSender(provider, 1), qi0.e, qi0.c, qi0.d)
                // Held in parkingDisposable rather than compositeDisposable, so it can be cleared
                // together with other parking work.
                provider.parkingDisposable.a(disposable)
            }
        }
    }

    /**
     * Each event is handled on the event thread in the order it was sent. Objects carry no data,
     * and data classes carry what the transition needs.
     */
    sealed class Event {
        data class Initialize(val accept: Boolean) : Event()

        object Connected : Event()

        /**
         * Either field may be null: onCallError sets reason for invalid numbers and throwable
         * otherwise.
         */
        data class ConnectingError(val reason: String? = null, val throwable: Throwable? = null) : Event()

        object Disconnected : Event()
        object CallDetailsLoaded : Event()
        object CustomerConnected : Event()

        object StartTransferFlow : Event()
        object StartWarmTransferFlow : Event()
        object StartQueueTransferFlow : Event()
        object StartCallbackFlow : Event()
        data class TransferToAgent(
            val agent: AvailableAgent,
            val type: CallState.InProgress.Transfer.TransferType
        ) : Event()

        data class TransferToFlow(val flowId: Int, val flowName: String) : Event()

        data class TransferringStatus(
            val userName: String,
            val transferredEntity: CallState.InProgress.Transfer.TransferredEntity,
            val result: CallSwitchResult<Boolean>
        ) : Event()

        data class Park(
            val secondaryCallCustomerName: String? = null,
            val parkInfo: ParkInfo? = null
        ) : Event()

        data class ParkFailure(val reason: Throwable) : Event()
        /**
         * Holds the call parameters to fall back to when unparking fails, together with the cause.
         */
        data class UnparkFailure(val fallbackUnParkCallParams: CallParams, val reason: Throwable) :
            Event()

        object CancelParking : Event()

        data class Parked(val unparkCallParams: CallParams) : Event()

        object UnPark : Event()
        object CancelUnparking : Event()

        data class CancelTransfer(val type: CallState.InProgress.Transfer.TransferType) :
            Event()

        object DismissTransfer : Event()
        object EndCall : Event()
        data class Ignore(val type: CallState.Done.Ignored.IgnoreType) : Event()

        object Ringing : Event()
        object AcceptCall : Event()
        object Finish : Event()
        object PostCallStart : Event()
        object PostCallComplete : Event()

        data class Dtmf(val dtmf: String) : Event()
    }
}
