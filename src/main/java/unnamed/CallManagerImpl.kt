/*
 * Tracks the app's calls and routes their events. Public methods push requests (start, submit,
 * dismiss, state change, incoming event) into serialized subjects, and the init block consumes
 * them on the io scheduler through handler objects, so callers return at once. Call states live in
 * callStates, a synchronized insertion-ordered map; each updateState emits a bare signal on
 * callsChangedSubject, and activeCallsStream reacts by rereading a snapshot of the map. Valid
 * incoming push events go onto the pending stack, are drained one at a time and come back through
 * handleCallEvent as Dequeued, which takes a short wake lock and feeds incomingStartSubject.
 * Per-call outcome events such as parked, transfer and wrap-up each have their own subject, which
 * callers filter by callId.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.BackpressureStrategy
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import timber.log.Timber

/**
 * incomingRinger is only a constructor parameter and is not kept as a property.
 */
class CallManagerImpl @Inject constructor(
    val application: Application,
    val schedulerProvider: SchedulerProvider,
    val callParamsValidator: CallExpiryValidator,
    val callNotificationsProvider: CallNotificationFactory,
    val notificationManager: NotificationManager,
    val callUiHelper: CallNotificationIntents,
    val networkManager: NetworkManager,
    val accountRepository: AccountRepository,
    val agentRepository: AgentRepository,
    val agentStore: AgentStore,
    val pendingIncomingCallStack: CallActionDispatcher,
    val networkTime: TimestampedItem,
    incomingRinger: RingtoneController,
    val callingProviderManager: CallSessionRegistry,
    val eventBus: EventBus2
) : CallManager {
    var isRegistered = false

    /**
     * These subjects are hot: an event emitted while nobody is subscribed is lost. toSerialized
     * lets several threads call onNext without their emissions interleaving.
     */
    val incomingStartSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val outgoingSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val resumeSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val ignoreSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val wrapUpSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val rejectedElsewhereSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val draftSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val transferSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    /**
     * Carries a call together with its new state; the init block drops a pair equal to the one
     * just before it.
     */
    val callStateSubject = PublishSubject.create<Pair<CallParams, CallState>>().toSerialized()
    val blockSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()
    val byeSubject = PublishSubject.create<CallParams.IncomingCallParams>().toSerialized()

    /**
     * The WeakReference keeps a queued start request from holding an Activity in memory.
     */
    val startCallSubject = PublishSubject.create<Pair<CallParams, WeakReference<Context>>>().toSerialized()
    val submitCallSubject = PublishSubject.create<CallParams>().toSerialized()
    val dismissCallSubject = PublishSubject.create<CallParams>().toSerialized()

    /**
     * synchronizedMap guards single reads and writes, but iterating needs an explicit
     * synchronized(callStates), as every iteration below does. Insertion order makes call lists,
     * and the first match in showCallScreen, follow the order in which calls were added.
     */
    val callStates: MutableMap<CallParams, CallState> =
        Collections.synchronizedMap(LinkedHashMap<CallParams, CallState>())

    val callsChangedSubject = PublishSubject.create<Any>().toSerialized()

    /**
     * Read only as a copy taken under its own lock by callMappingsObservable.
     */
    val callLinks: MutableMap<CallParams, CallParams> =
        Collections.synchronizedMap(LinkedHashMap<CallParams, CallParams>())

    /**
     * One signal drives both displayedCallsStream and callMappingsStream.
     */
    val displayChangedSubject = PublishSubject.create<Any>().toSerialized()

    val updatesSubject = PublishSubject.create<Any>().toSerialized()

    /**
     * Each change signal switches to a fresh snapshot and drops any snapshot still pending. share
     * gives all subscribers one upstream, and because startWith comes after share, each new
     * subscriber first gets its own current snapshot.
     */
    val activeCallsStream: Observable<List<CallRecord>> = callsChangedSubject
        .switchMap { activeCallsObservable() }
        .doOnNext(ActiveCallsLogger)
        .subscribeOn(schedulerProvider.io())
        .share()
        .startWith(activeCallsObservable())

    /**
     * The inner stream is the live activeCallsStream filtered to parked calls, so it updates on
     * every call change; a display signal only resubscribes it.
     */
    val displayedCallsStream: Observable<List<CallRecord>> = displayChangedSubject
        .switchMap { displayedCallsObservable() }
        .subscribeOn(schedulerProvider.io())
        .share()
        .startWith(displayedCallsObservable())

    val callMappingsStream: Observable<Map<CallParams, CallParams>> = displayChangedSubject
        .switchMap { callMappingsObservable() }
        .subscribeOn(schedulerProvider.io())
        .share()
        .startWith(callMappingsObservable())

    // Current pending calls first, then a fresh snapshot on every change of the stack
    val pendingIncomingCallsStream: Observable<List<CallParams.IncomingCallParams>> = run {
        // fromCallable is cold, so every subscription and every change reads the stack again.
        val snapshot = Observable.fromCallable { pendingIncomingCallStack.snapshot() }
        // concat emits the current contents first; switchMap drops a snapshot read if a newer
        // change arrives before it is delivered.
        Observable.concat(snapshot, pendingIncomingCallStack.changes.switchMap { snapshot })
            .subscribeOn(pendingIncomingCallStack.schedulerProvider.io())
    }

    init {
        // BUFFER keeps every start request, and concatMapSingle handles them strictly one at a
        // time in order, so a second start waits until the first Single finishes; results are
        // delivered on the ui scheduler.
        val startCallEvents = startCallSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .doOnNext { Timber.i("Observing start call event for on ${Thread.currentThread().name}") }
            .observeOn(schedulerProvider.io())
            .onBackpressureBuffer()
        (startCallEvents.concatMapSingle(CallManagerMappers(this, 1)))
            .observeOn(schedulerProvider.ui())
            .doOnNext(
                LoggingConsumer(4, "startCallEvents Result on next item : ", ResultLogger.INSTANCE)
            )
            .subscribe(StartCallHandler(this, 26), Functions.ON_ERROR_MISSING)

        (incomingStartSubject.toFlowable(BackpressureStrategy.BUFFER).observeOn(schedulerProvider.io()).onBackpressureBuffer()).concatMapMaybe(IncomingCallMapper(this, 5))
            .subscribe(IncomingCallHandler(this, 1), Functions.ON_ERROR_MISSING)

        // Incoming calls pushed on the pending stack are taken off it, still valid, one by one.
        pendingIncomingCallStack.changes.observeOn(schedulerProvider.io())
            .concatMap { pendingIncomingCallStack.drain() }
            .subscribe({ params ->
                Timber.d("Popped ${params.callId} from pending stack and processing it.")
                // The Dequeued branch of handleCallEvent takes a wake lock and feeds
                // incomingStartSubject, so each drained call reaches the concatMapMaybe pipeline
                // above one at a time.
                handleCallEvent(CallEvent.Dequeued, params)
            }, Functions.ON_ERROR_MISSING)

        // distinctUntilChanged compares each pair only with the previous one, so the same state
        // for the same call twice in a row is handled once; errors are logged.
        callStateSubject.toFlowable(BackpressureStrategy.BUFFER).observeOn(schedulerProvider.io()).distinctUntilChanged().onBackpressureBuffer().subscribeBy(
            Timber.Forest::e,
            onNext = ManagerCallStateHandler(this)
        )
        (submitCallSubject.toFlowable(BackpressureStrategy.LATEST).observeOn(schedulerProvider.io())).onBackpressureLatest().subscribeBy(
            Timber.Forest::e,
            onNext = SubmitCallHandler(this)
        )
        (dismissCallSubject.toFlowable(BackpressureStrategy.LATEST).observeOn(schedulerProvider.io())).onBackpressureLatest().subscribeBy(
            Timber.Forest::e,
            onNext = DismissCallHandler(this)
        )

        // Loads the agent once, at construction, on the network scheduler.
        agentStore.getAgent().subscribeOn(schedulerProvider.network()).subscribeBy(
            onError = ErrorLoggingConsumer,
            onSuccess = AgentLoadedHandler(this)
        )

    }

    override fun parkedEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        // Only parked events emitted after subscription arrive; earlier ones are not replayed.
        return blockSubject.filter { it.callId == callId }
    }

    override fun startCall(
        callParams: CallParams,
        activity: Activity?
    ) {
        Timber.d("startCall $callParams")
        // Falls back to the Application context when no activity is given.
        startCallSubject.onNext(callParams to WeakReference<Context>(activity ?: application))
    }

    override fun unparkedEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return draftSubject.filter { it.callId == callId }
    }

    override fun callCount(): Int {
        // Counts every tracked call, including queued ones.
        return callStates.size
    }

    /**
     * elementAt(0) yields a Maybe: when no call is in progress or queued it completes empty and no
     * screen opens.
     */
    override fun showCallScreen(activity: Activity?) {
        // First call that is in progress or queued, if any
        val firstActiveCall = (
            activeCallsObservable()
                .flatMapIterable { it }
                .filter { it.callState is CallState.InProgress || it.callState is CallState.Queued }
            ).elementAt(
            0L
        )
        // The snapshot is read on io; startActivity runs on the ui thread.
        val source = firstActiveCall.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
        val activeCall = source
        activeCall.subscribeBy(Timber.Forest::e, onSuccess = {
            val context: Context = activity ?: callUiHelper.application
            Intent(context, callUiHelper.callingActivityClass)
                .apply {
                    // FLAG_ACTIVITY_NEW_TASK is needed when the context is the Application rather
                    // than an Activity.
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
        })
    }

    override fun ignoreEvents(): Observable<CallParams.IncomingCallParams> {
        return ignoreSubject
    }

    override fun parkFailedEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return byeSubject.filter { it.callId == callId }
    }

    override fun customerCallCompletedEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return wrapUpSubject.filter { it.callId == callId }
    }

    override fun activeCalls(): Observable<List<CallRecord>> {
        return activeCallsStream
    }

    override fun updates(): Observable<*> {
        return updatesSubject
    }

    override fun queuedIncomingCallCount(): Int {
        // count iterates the map, so it holds the map's lock.
        return synchronized(callStates) { callStates.count { (entryCallParam, entryCallState) -> entryCallState is CallState.Queued && entryCallParam is CallParams.IncomingCallParams } }
    }

    override fun transferAcceptedEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return transferSubject.filter { it.callId == callId }
    }

    override fun displayedCalls(): Observable<List<CallRecord>> {
        return displayedCallsStream
    }

    override fun onAvailabilityStatusChanged(availabilityStatus: Agent.AvailabilityStatus) {
    }

    override fun transferResumeEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return resumeSubject.filter { it.callId == callId }
    }

    override fun submitCall(callParams: CallParams) {
        submitCallSubject.onNext(callParams)
    }

    override fun pendingIncomingCalls(): Observable<List<CallParams.IncomingCallParams>> {
        return pendingIncomingCallsStream
    }

    override fun callMappings(): Observable<Map<CallParams, CallParams>> {
        return callMappingsStream
    }

    override fun transferUnavailableEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return rejectedElsewhereSubject.filter { it.callId == callId }
    }

    override fun customerConnectedEvents(callId: String): Observable<CallParams.IncomingCallParams> {
        return outgoingSubject.filter { it.callId == callId }
    }

    override fun handleCallEvent(
        dispatch: CallEvent,
        params: CallParams.IncomingCallParams
    ) {
        // Events not matched below do nothing, since this when has no else branch.
        when {
            dispatch == CallEvent.Dequeued -> {
                Timber.d("Acquiring wakelock now")

                try {
                    // The partial wake lock releases itself after the 1500 ms timeout; if
                    // acquiring it fails, the error is logged and the call is still forwarded.
                    application.getSystemService(Context.POWER_SERVICE)
                        .let { it as PowerManager }
                        .newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK,
                            "Dialer:CallWakeLock"
                        ).acquire(1500)
                } catch (e: Exception) {
                    Timber.e(e)
                }

                incomingStartSubject.onNext(params)
            }
            dispatch == CallEvent.Incoming -> {
                // Invalid params are logged and never queued.
                val isValid = callParamsValidator.isValid(params)
                if (isValid) {
                    pendingIncomingCallStack.push(params)
                } else {
                    val exception =
                        IllegalArgumentException("Invalid push params received : $params")
                    Timber.e(exception)
                }
            }
            // Both cancel and accept end the ringing for that callId.
            dispatch == CallEvent.Cancel || dispatch == CallEvent.Accepted -> {
                dismissIncomingCall(params)
            }
            dispatch == CallEvent.CustomerConnected -> {
                // Only valid params dismiss the incoming call, but outgoingSubject receives the
                // event either way.
                val isValid = callParamsValidator.isValid(params)
                if (isValid) {
                    dismissIncomingCall(params)
                }

                outgoingSubject.onNext(params)
            }
            dispatch == CallEvent.TransferResume || dispatch == CallEvent.WarmTransferResume -> {
                resumeSubject.onNext(params)
            }
            dispatch == CallEvent.Ignored -> ignoreSubject.onNext(params)
            dispatch == CallEvent.CallParked -> blockSubject.onNext(params)
            dispatch == CallEvent.CallParkFailed -> byeSubject.onNext(params)
            dispatch == CallEvent.TransferUnavailable -> rejectedElsewhereSubject.onNext(params)
            dispatch == CallEvent.CallUnparked -> draftSubject.onNext(params)
            dispatch == CallEvent.TransferAccepted -> transferSubject.onNext(params)
            dispatch == CallEvent.CustomerCallCompleted -> wrapUpSubject.onNext(params)
        }
    }

    /**
     * Fetches the user on the network scheduler and stores the agent's available_on value; the
     * inner update's result is not observed.
     */
    @SuppressLint("CheckResult")
    override fun syncAvailability() {
        (
            accountRepository
                .fetchUser()
                .observeOn(schedulerProvider.network())
                .subscribeOn(schedulerProvider.network())
            ).subscribeBy(
            ErrorLoggingConsumer
        ) {
            val availability = it.agent
                .available_on
                .value
            agentStore
                .updateAvailability(availability)
                .subscribe()
        }
    }

    override fun updateCallState(callParams: CallParams, callState: CallState) {
        // The per-call pipeline gets the state first, then the latest-state subject.
        callStateSubject.onNext(callParams to callState)
        lastCallStateSubject.onNext(callState)
    }

    /** The latest state of any call, for the screens that show the current call. */
    val lastCallStateSubject: BehaviorSubject<CallState> = BehaviorSubject.create()

    /**
     * A BehaviorSubject, so a new subscriber first receives the most recent state.
     */
    override fun observeCallState(): Observable<CallState> = lastCallStateSubject

    /**
     * While the latest state is InProgress, this emits 0, 1, 2 … once per second starting
     * immediately, and otherwise a single 0. distinctUntilChanged keeps a move from InProgress to
     * InProgress.Parked, where both map to true, from restarting the count.
     */
    override fun observeTimer(): Observable<Long> =
        lastCallStateSubject.map { it is CallState.InProgress }
            .distinctUntilChanged()
            .switchMap { inProgress ->
                if (inProgress) Observable.interval(0L, 1L, TimeUnit.SECONDS, schedulerProvider.computation())
                else Observable.just(0L)
            }

    override fun dismissCall(callParams: CallParams) {
        dismissCallSubject.onNext(callParams)
    }

    override fun rejectCall(callParams: CallParams.IncomingCallParams) {
        Timber.d("Attempting to reject $callParams")

        // The rejection runs on the io scheduler, and this method returns at once.
        schedulerProvider.io()
            .scheduleDirect(
                CallManagerRunnables(this, callParams, 3)
            )
    }

    fun dismissIncomingCall(params: CallParams.IncomingCallParams) {
        // Check if associated callstate is ongoing
        synchronized(callStates) {
            // Matches the first incoming call with the same callId that is not InProgress, so a
            // call already answered is not ended here. The lookup holds the lock, but endCall runs
            // after it is released.
            callStates.entries.firstOrNull { (callParams, callState) ->
                callParams is CallParams.IncomingCallParams
                    && callParams.callId == params.callId
                    && callState !is CallState.InProgress
            }
        }?.let { (callParams, _) ->
            callingProviderManager.getCallSession(callParams)?.endCall()
        }

        // The call is taken off the pending stack whether or not a session was ended.
        pendingIncomingCallStack.remove(params.callId)
    }

    fun activeCallsObservable(): Observable<List<CallRecord>> {
        // The list is copied under the lock, so an emitted list does not change afterwards.
        return Observable.fromCallable<List<CallRecord>> { synchronized(callStates) { callStates.entries.map { CallRecord(it.key, it.value) } } }
            .subscribeOn(
                schedulerProvider.io()
            )
    }

    /**
     * Records a call's state before its provider reports any, and tells the call lists.
     */
    fun updateState(callParams: CallParams, callState: CallState) {
        callStates[callParams] = callState
        callsChangedSubject.onNext(Unit)
    }

    /**
     * Creates the call's provider, unless it has one, and starts it; accept is the incoming call's
     * answer when already known.
     */
    fun registerCall(callParams: CallParams, accept: Boolean?) {
        // Reuses an existing session, so registering a call twice does not create a second
        // provider; a null accept becomes false.
        val provider = callingProviderManager.getCallSession(callParams)
            ?: callingProviderManager.createSession(callParams)
        provider.initialize(accept ?: false)
    }

    fun hasNoActiveCalls(): Boolean {
        // True when empty or when every tracked call is a queued incoming call. For example, one
        // queued incoming call plus one queued outgoing call gives false.
        return synchronized(callStates) {
            callStates.isEmpty() ||
                callStates.all { (entryCallParam, entryCallState) ->
                    entryCallState is CallState.Queued && entryCallParam is CallParams.IncomingCallParams
                }
        }
    }

    fun currentAvailabilityStatus(): Agent.AvailabilityStatus {
        // Blocks the calling thread until the store emits. A null value, or a value matching none
        // of the three statuses, gives DEFAULT.
        val onlineStatus = agentStore
            .availabilityStatus()
            .blockingFirst() as Int?
        return when (onlineStatus) {
            Agent.AvailabilityStatus.ONLINE.value -> Agent.AvailabilityStatus.ONLINE
            Agent.AvailabilityStatus.OFFLINE.value -> Agent.AvailabilityStatus.OFFLINE
            Agent.AvailabilityStatus.ACW.value -> Agent.AvailabilityStatus.ACW
            else -> Agent.AvailabilityStatus.DEFAULT
        }
    }

    fun displayedCallsObservable(): Observable<List<CallRecord>> {
        return activeCallsStream
            .map { calls -> calls.filter { it.callState is CallState.InProgress.Parked } }
            .subscribeOn(schedulerProvider.io())
    }

    fun callMappingsObservable(): Observable<Map<CallParams, CallParams>> {
        // Copied under callLinks' lock, so the emitted map is a snapshot.
        return Observable.fromCallable<Map<CallParams, CallParams>> { synchronized(callLinks) { LinkedHashMap(callLinks) } }
    }

    fun rejectQueuedIncomingCalls(callParams: CallParams) {
        // Every other incoming call still queued is ended as busy and forgotten
        val incomingUnseenCalls = synchronized(callStates) {
            // Collected under the lock before any session is touched, so ignore() runs without
            // holding the map. For example, with A and B queued incoming and C queued outgoing,
            // passing A ignores B as busy and leaves C alone.
            callStates
                .keys
                .asSequence()
                .filter { it != callParams && it is CallParams.IncomingCallParams }
                .filter { callStates[it] is CallState.Queued }
                .toList()
        }

        incomingUnseenCalls
            .forEach { param ->
                val session = callingProviderManager.getCallSession(param) ?: return@forEach
                session.ignore(CallState.Done.Ignored.IgnoreType.BUSY)
            }
        // Calls with no session are still removed from callStates.
        incomingUnseenCalls
            .let { callStates.keys.removeAll(it.toSet()) }
    }

    fun cancelCallNotification() {
        // Cancels only the notification with this id and no tag.
        notificationManager.cancel(335)
    }
}
