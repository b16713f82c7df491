/*
 * Drives one phone call through a state machine whose states are CallState classes and whose
 * inputs are Event objects. Every public CallProvider action is turned into an Event and queued on
 * a single-thread scheduler, so transitions run one at a time in the order they were sent. The
 * per-state configurators registered in init decide the transitions, while subclasses supply the
 * backend work through the abstract methods. The companion helpers chain that backend work into Rx
 * streams whose results are sent back as events or handed to the callbacks named there. They keep
 * the subscriptions in three disposable groups so call, transfer and parking work can be cleared
 * separately.
 */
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
import java.util.concurrent.TimeUnit
import kotlin.math.max
import unnamed.CallParams
import unnamed.CallDetailsErrorHandler
import unnamed.CallDetailsOperators
import unnamed.CallDetailsHandler
import unnamed.CallManager
import unnamed.CallProvider
import unnamed.CallResultHandler
import unnamed.Resource
import unnamed.DisconnectedHandler
import unnamed.DismissTransferHandler
import unnamed.EndCallTransition
import unnamed.IgnoreTransition
import unnamed.LoggingConsumer
import unnamed.ProviderState
import unnamed.CallingProviderHandler
import unnamed.ProviderTask
import unnamed.ResultLogger
import unnamed.SchedulerProvider
import unnamed.TagMatcher
import unnamed.TransferFlowCallbacks
import unnamed.UnparkErrorMapper
import unnamed.UnparkResultMapper
import com.tinder.StateMachine
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Base class for a call provider; T is the provider-specific state produced by getCallSource and
 * getStateSource and consumed by call.
 */
abstract class AbstractStateMachineCallingProvider<out T : ProviderState>(
    val schedulerProvider: SchedulerProvider,
    val callRepository: CallManager,
    val callParams: CallParams,
    val dispatchers: TagMatcher
) : CallProvider {
    /**
     * Timestamps start at 0, and 0 means not yet set; getCallDuration returns 0 while startTime is
     * still 0.
     */
    var startTime = 0L
    var lastUpdateTime = 0L
    var parkStartTime = 0L
    var unparkStartTime = 0L
    var endTime = 0L
    /**
     * Subtracted from the end-minus-start span in getCallDuration.
     */
    var pausedDuration = 0L

    val compositeDisposable = CompositeDisposable()
    /**
     * A plain LinkedList with no locking, so it should only be touched from the event thread.
     */
    val stateQueue: Queue<CallState> = LinkedList()
    /**
     * Backed by one thread, so every task scheduled by sendEvent runs strictly after the previous
     * one has finished.
     */
    val eventExecutor: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    var isStarted = true
    /**
     * Kept apart from compositeDisposable so transfer requests can be disposed without cancelling
     * the call or details subscriptions.
     */
    val transferDisposable = CompositeDisposable()
    val parkingDisposable = CompositeDisposable()

    /**
     * Keyed by CallState, driven by Event; the third type argument is the side-effect type, left
     * as Any.
     */
    val stateMachine: StateMachine<CallState, Event, Any>

    /**
     * Property initializers and init blocks run in declaration order, so stateSubject,
     * stateFlowable, onCallError, isTransferring, isParked, callDetails and all subclass fields
     * are still unassigned while this block runs.
     */
    init {
        val provider = this
        // Each state is matched by class with Matcher.any, so any instance of a CallState
        // subclass, whatever its payload, uses the configurator registered for that class.
        stateMachine = StateMachine.create { val builder = this
        builder.initialState(CallState.Queued.Idle)

        // Initializing States
        builder.state(StateMachine.Matcher.any(CallState.Queued.Idle::class.java), InitializeStateConfigurator(provider))
        builder.state(StateMachine.Matcher.any(CallState.Queued.MicPermissionNeeded::class.java), InitializeStateConfigurer(provider))

        // Connecting States
        builder.state(StateMachine.Matcher.any(CallState.Queued.Connecting::class.java), ConnectingStateConfig(provider))

        builder.state(StateMachine.Matcher.any(CallState.Queued.Ringing::class.java), RingingStateConfigurator(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Callback::class.java), CallbackStateConfigurer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Accepted::class.java), ConnectingStateInitializer(provider))

        builder.state(StateMachine.Matcher.any(CallState.Done.ConnectingError::class.java), ConnectingErrorStateInitializer(provider))

        // Active States
        builder.state(StateMachine.Matcher.any(CallState.InProgress.Connected::class.java), ConnectedStateInitializer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.CallActionsReady::class.java), InProgressStateConfig(provider))

        // Parking and UnParking Status
        builder.state(StateMachine.Matcher.any(CallState.InProgress.ParkStatus.Parking::class.java), ParkingStateConfigurator(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Parked::class.java), ParkedStateConfigurer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.ParkStatus.UnParking::class.java), ParkingStateInitializer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.UnParked::class.java), UnParkedStateInitializer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.CustomerConnected::class.java), InProgressStateConfigurer(provider))

        // Transfer Status
        builder.state(StateMachine.Matcher.any(CallState.InProgress.Transfer.AgentSelection::class.java), TransferToAgentStateConfigurer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Transfer.FlowSelection::class.java), TransferToFlowStateConfigurer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Transfer.TransferInitiated::class.java), TransferStateConfig(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Transfer.TransferringStatus::class.java), TransferStateConfigurator(provider))

        // Disconnecting and Disconnected
        builder.state(StateMachine.Matcher.any(CallState.InProgress.Disconnecting::class.java), DisconnectingStateConfigurator(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.Disconnected::class.java), DisconnectedStateConfigurer(provider))

        builder.state(StateMachine.Matcher.any(CallState.InProgress.PostCall::class.java), PostCallStateInitializer)

        // Final State
        builder.state(StateMachine.Matcher.any(CallState.Done.Finished::class.java), FinishedStateInitializer(provider))

        builder.state(StateMachine.Matcher.any(CallState.Done.Ignored::class.java), IgnoredStateInitializer(provider))

        // Registered once for the whole machine, so it sees every transition out of every state
        // above.
        builder.onTransition(TransitionHandler(provider))

        // Fails construction if the initial state above is removed.
        // The machine gets copies of the registered states and handlers, so later changes to the
        // builder do not reach it.
        }
    }

    /**
     * Created with Idle as a default, matching the machine's initial state, so new subscribers
     * always get a current value at once.
     */
    val stateSubject: BehaviorSubject<CallState> = BehaviorSubject.createDefault(CallState.Queued.Idle)
    /**
     * Observers of callStates receive the state changes on the schedulers given by
     * toUiObservableSchedulers rather than on the event thread.
     */
    val stateFlowable: Observable<CallState> = stateSubject.compose(schedulerProvider.toUiObservableSchedulers())

    // Replays the call source to every subscriber and takes its first item
    val preCallWorkWrapper: Single<@UnsafeVariance T> by lazy {
        val source: Flowable<T> = getCallSource().toFlowable()
        val replay = source.replay(1)
        replay.autoConnect(1, Functions.emptyConsumer()).elementAtOrError(0L)
    }

    /**
     * An InvalidOutgoingNumberException is reported only through its message as the reason; any
     * other error is passed as throwable with a null reason, so the connecting-error state can
     * tell the two apart.
     */
    val onCallError: (Throwable) -> Unit = { throwable ->
        Timber.e(throwable, "Call failed")
        if (throwable is InvalidOutgoingNumberException) {
            sendEvent(Event.ConnectingError(throwable.message))
        } else {
            sendEvent(Event.ConnectingError(throwable = throwable))
        }
    }

    /**
     * Like the other actions below, this only enqueues an event and returns before the machine
     * handles it, so currentState called right afterwards may still show the old state.
     */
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

    override fun callStates(): Observable<CallState> {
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

    /**
     * Returns the params given at construction.
     */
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

    /**
     * Null until something assigns callDetails.
     */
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

    /**
     * The subject holds a value from construction on, because it is created with a default.
     */
    override fun currentState(): CallState {
        return stateSubject.value!!
    }

    override fun cancelParking() {
        sendEvent(Event.CancelParking)
    }

    /**
     * Subclass hooks: the state configurators and companion helpers call these to reach the
     * backend; they are not called from init here.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    abstract fun loadCurrentUser(): Single<User>

    abstract fun fetchAvailableAgents(): Single<List<AvailableAgent>>

    abstract fun getCallSource(): Single<@UnsafeVariance T>

    abstract fun getStateSource(): Single<@UnsafeVariance T>

    /**
     * Emits booleans for the call attempt; startPreCallWork subscribes to it and sends each value
     * to CallResultHandler.
     */
    abstract fun call(callStatus: @UnsafeVariance T): Flowable<Boolean>

    abstract fun getParkStatusFlow(): Observable<CallParams.IncomingCallParams>

    abstract fun getTransferStatusFlow(): Observable<CallParams.IncomingCallParams>

    abstract fun callDetailsObservable(): Single<CallDetails>

    abstract fun createCallRequest(optimizeForVoip: String): Completable

    abstract fun endCallSession(callSid: String)

    abstract fun cancelCallTransfer(callSid: String): Observable<Resource<Boolean>>

    abstract fun prepareCall()

    abstract fun parkCall(
        callSid: String,
        parkInfo: ParkInfo
    ): Observable<Resource<CallParams.IncomingCallParams>>

    abstract fun requestCallback(callSid: String): Observable<Resource<Boolean>>

    abstract fun transferToAgent(
        callSid: String,
        selectedAgent: AvailableAgent,
        transferType: CallState.InProgress.Transfer.TransferType
    ): Observable<Resource<Boolean>>

    abstract fun transferToFlow(
        callSid: String,
        flowId: String
    ): Observable<Resource<Boolean>>

    abstract fun unparkCall(callSid: String): Observable<Resource<Boolean>>

    /** Tells the backend that the ringing call was turned down (BUSY) or not answered (NO_ANSWER). */
    abstract fun ignoreIncomingCall(ignoredType: CallState.Done.Ignored.IgnoreType)

    /**
     * Declared after init, so these are only assigned once the state machine has been built.
     */
    var isTransferring = false
    var isParked = false
    var callDetails: CallDetails? = null

    /**
     * Never runs the event on the caller's thread; ProviderTask is run later on eventExecutor, so
     * calls made from inside a transition are queued behind it instead of re-entering the machine.
     */
    fun sendEvent(event: Event) {
        eventExecutor.scheduleDirect(ProviderTask(this, event, 5))
    }

    /** Ticks once a second while a state (the parked call) shows its elapsed time. */
    fun getTicker(): Observable<Long> = Observable.interval(1L, TimeUnit.SECONDS)

    /**
     * These instance forms pass this to the static helpers below so state configurators can
     * register shared transitions on the state being built.
     */
    fun addDisconnectedTransition(builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>) =
        addDisconnectedTransition(this, builder)

    fun addEndCallTransition(builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>) =
        addEndCallTransition(this, builder)

    fun addIgnoreTransition(builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>) =
        addIgnoreTransition(this, builder)

    fun addDismissTransferTransition(builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>) =
        addDismissTransferTransition(this, builder)

    fun queueTransferRequest(callSid: String, flow: Event.TransferToFlow) = queueTransferRequest(this, callSid, flow)

    companion object {
        // @JvmStatic gives Java-style callers a real static method; each add helper attaches one
        // event matcher, by Event class, to the given state builder.
        @JvmStatic
        fun addDisconnectedTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>
        ) {
            val transition = DisconnectedHandler(provider, builder)
            builder.on(StateMachine.Matcher.any(Event.Disconnected::class.java), transition)
        }

        @JvmStatic
        fun addEndCallTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>
        ) {
            // Unlike the disconnected and dismiss-transfer handlers, this transition is built from
            // the builder alone and takes no provider.
            val transition = EndCallTransition(builder)
            builder.on(StateMachine.Matcher.any(Event.EndCall::class.java), transition)
        }

        @JvmStatic
        fun addIgnoreTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>
        ) {
            val transition = IgnoreTransition(builder)
            builder.on(StateMachine.Matcher.any(Event.Ignore::class.java), transition)
        }

        @JvmStatic
        fun addDismissTransferTransition(
            provider: AbstractStateMachineCallingProvider<*>,
            builder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>
        ) {
            val transition = DismissTransferHandler(provider, builder)
            builder.on(StateMachine.Matcher.any(Event.DismissTransfer::class.java), transition)
        }

        @JvmStatic
        fun subscribeCallDetails(provider: AbstractStateMachineCallingProvider<*>) {
            // rxkotlin's Single.subscribeBy takes onError first and onSuccess second, so
            // CallDetailsErrorHandler gets failures and CallDetailsHandler gets the loaded
            // details; retry with CallDetailsOperators.DEFAULT runs before the error reaches the
            // handler.
            val disposable =
                provider.callDetailsObservable()
                    .compose(provider.schedulerProvider.ioToUiSingleSchedulers())
                    .retry(CallDetailsOperators.DEFAULT).subscribeBy(
                CallDetailsErrorHandler(provider),
                CallDetailsHandler(provider)
            )
            provider.compositeDisposable.add(disposable)
        }

        // Worked example: start 1000, end 61000, paused 5000 gives 55000. If endTime is still 0
        // while startTime is set, the difference is negative and max clamps it to 0.
        @JvmStatic
        fun getCallDuration(provider: AbstractStateMachineCallingProvider<*>): Long {
            return if (provider.startTime == 0L) {
                0L
            } else {
                max(0L, provider.endTime - provider.startTime - provider.pausedDuration)
            }
        }

        @JvmStatic
        fun queueTransferRequest(
            provider: AbstractStateMachineCallingProvider<*>,
            callSid: String,
            flow: Event.TransferToFlow
        ) {
            // The Int flow id is sent as a string; concatMap keeps the per-result inner
            // observables in order, each pairing the Resource with a User.
            val results = provider.transferToFlow(callSid, flow.flowId.toString())
                .concatMap(CallingProviderHandler<Resource<Boolean>, Observable<Pair<Resource<Boolean>, User>>>(provider, 0))
                .compose(provider.schedulerProvider.ioToUiObservableSchedulers<Pair<Resource<Boolean>, User>>())
            val logResult = LoggingConsumer(3, "Queue transfer request result", ResultLogger.INSTANCE)
            val disposable = results.doOnNext(logResult)
                .subscribe(TransferFlowCallbacks(provider, flow, 6), Functions.ON_ERROR_MISSING)
            provider.transferDisposable.add(disposable)
        }

        @JvmStatic
        fun startPreCallWork(provider: AbstractStateMachineCallingProvider<*>) {
            val onError = provider.onCallError
            val preCallWork = provider.preCallWorkWrapper
            // flatMapPublisher turns the single provider state from preCallWorkWrapper into the
            // Flowable of booleans built by CallingProviderHandler.
            val calls = preCallWork.flatMapPublisher(CallingProviderHandler<ProviderState, Flowable<Boolean>>(provider, 1))
                .compose(provider.schedulerProvider.ioToUiFlowableSchedulers())
            // A failure anywhere in the pre-call chain ends in onCallError, which queues a
            // ConnectingError event.
            val disposable = calls.subscribeBy(onError = onError, onNext = CallResultHandler(provider))
            provider.compositeDisposable.add(disposable)
        }

        @JvmStatic
        fun handleUnparkRequest(
            provider: AbstractStateMachineCallingProvider<*>,
            params: CallParams
        ) {
            // Does nothing when callDetails has not been set, because the unpark request needs the
            // call's id.
            val details = provider.callDetails
            if (details != null) {
                val id: String = details.id
                val disposable = provider.unparkCall(id)
                    .map(UnparkResultMapper(params, 0))
                    .onErrorReturn(UnparkErrorMapper(params, 0))
                    .compose(provider.schedulerProvider.ioToUiObservableSchedulers())
                    .subscribe(CallingProviderHandler<Resource<CallParams>, Any>(provider, 1), Functions.ON_ERROR_MISSING)
                // Kept in parkingDisposable so parking and unparking work can be disposed apart
                // from the rest.
                provider.parkingDisposable.add(disposable)
            }
        }
    }

    /**
     * Inputs to the state machine; singletons are objects and events with a payload are data
     * classes, and transitions match them by class, so the payload values never affect which
     * handler runs.
     */
    sealed class Event {
        data class Initialize(val accept: Boolean) : Event()

        object Connected : Event()

        /**
         * Both fields default to null; onCallError fills exactly one of them.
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
            val result: Resource<Boolean>
        ) : Event()

        data class Park(
            val secondaryCallCustomerName: String? = null,
            val parkInfo: ParkInfo? = null
        ) : Event()

        data class ParkFailure(val reason: Throwable) : Event()
        /**
         * Carries the params to fall back to when the unpark request fails, alongside the cause.
         */
        data class UnparkFailure(val fallbackUnParkCallParams: CallParams, val reason: Throwable) :
            Event()

        object CancelParking : Event()

        /**
         * Holds the params that a later unpark will use.
         */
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

        /**
         * Carries an elapsed-time value as a Long.
         */
        data class ElapsedTime(val elapsed: Long) : Event()
    }
}
