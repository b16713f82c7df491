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
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import timber.log.Timber

class CallManagerImpl(
    val application: Application,
    val schedulerProvider: SchedulerProvider2,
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

    val incomingStartSubject = ye1<CallParams.IncomingCallParams>().c0()
    val outgoingSubject = ye1<CallParams.IncomingCallParams>().c0()
    val resumeSubject = ye1<CallParams.IncomingCallParams>().c0()
    val ignoreSubject = ye1<CallParams.IncomingCallParams>().c0()
    val wrapUpSubject = ye1<CallParams.IncomingCallParams>().c0()
    val rejectedElsewhereSubject = ye1<CallParams.IncomingCallParams>().c0()
    val draftSubject = ye1<CallParams.IncomingCallParams>().c0()
    val transferSubject = ye1<CallParams.IncomingCallParams>().c0()
    val callStateSubject = ye1<Pair<CallParams, CallState>>().c0()
    val blockSubject = ye1<CallParams.IncomingCallParams>().c0()
    val byeSubject = ye1<CallParams.IncomingCallParams>().c0()

    val startCallSubject = ye1<Pair<CallParams, WeakReference<Context>>>().c0()
    val submitCallSubject = ye1<CallParams>().c0()
    val dismissCallSubject = ye1<CallParams>().c0()

    /**
     * Insertion order is kept, so later scans see the oldest tracked calls first; single get and
     * put calls are synchronized.
     */
    val callStates: MutableMap<CallParams, CallState> =
        Collections.synchronizedMap(LinkedHashMap<CallParams, CallState>())

    val callsChangedSubject = ye1<Any>().c0()

    val callLinks: MutableMap<CallParams, CallParams> =
        Collections.synchronizedMap(LinkedHashMap<CallParams, CallParams>())

    val displayChangedSubject = ye1<Any>().c0()

    val updatesSubject = ye1<Any>().c0()

    val activeCallsStream: c71<List<CallRecord>> = callsChangedSubject
        .V(CallManagerFunctions(this, 0))
        .s(StaticConsumers.activeCallsOnNext, qi0.d, qi0.c, qi0.c)
        .U(schedulerProvider.io())
        .N()
        .P(activeCallsObservable())

    val displayedCallsStream: c71<List<CallRecord>> = displayChangedSubject
        .V(CallManagerMappers(this, 0))
        .U(schedulerProvider.io())
        .N()
        .P(displayedCallsObservable())

    val callMappingsStream: c71<Map<CallParams, CallParams>> = displayChangedSubject
        .V(CallManagerFunctions(this, 1))
        .U(schedulerProvider.io())
        .N()
        .P(callMappingsObservable())

    // Current pending calls first, then a fresh snapshot on every change of the stack
    val pendingIncomingCallsStream: c71<List<CallParams.IncomingCallParams>> = run {
        val snapshot = b81<List<CallParams.IncomingCallParams>>(
            PendingCallsCallable(pendingIncomingCallStack, 5)
        )
        c71.l(snapshot, pendingIncomingCallStack.changes.V(SnapshotFunction(snapshot, 15)))
            .U(pendingIncomingCallStack.schedulerProvider.io())
    }

    init {
        // Start requests are handled on io and their results on ui; failures go to qi0.e.
        val startCallEvents = startCallSubject
            .b0(3)
            .o(StaticConsumers.startCallOnNext, qi0.d, qi0.c, qi0.c)
            .w(schedulerProvider.io())
            .y()
        ce0(startCallEvents, CallManagerMappers(this, 1))
            .w(schedulerProvider.ui())
            .o(
                PrefixedLogConsumer(4, "startCallEvents Result on next item : ", ResultFormatter.INSTANCE),
                qi0.d,
                qi0.c,
                qi0.c
            )
            .C(StartCallHandler(this, 26), qi0.e, qi0.c, ae0.INSTANCE)

        qd0(incomingStartSubject.b0(3).w(schedulerProvider.io()).y(), IncomingCallMapper(this, 5))
            .C(IncomingCallHandler(this, 1), qi0.e, qi0.c, ae0.INSTANCE)

        // A failing call state, submit or dismiss handler is logged through fx1.a.e.
        subscribeFlowable(
            callStateSubject.b0(3).w(schedulerProvider.io()).n().y(),
            Timber.Forest::e,
            onNext = CallStateHandler(this)
        )
        subscribeFlowable(
            he0(submitCallSubject.b0(5).w(schedulerProvider.io())),
            Timber.Forest::e,
            onNext = SubmitCallHandler(this)
        )
        subscribeFlowable(
            he0(dismissCallSubject.b0(5).w(schedulerProvider.io())),
            Timber.Forest::e,
            onNext = DismissCallHandler(this)
        )

        // The agent load runs on the network scheduler; its errors reach DefaultErrorHandler.
        subscribeSingleWithDefaultError(
            agentStore.load().n(schedulerProvider.network()),
            onSuccess = AgentLoadedHandler(this)
        )

        he0(eventBus.events().x(CallBusEvent::class.java))
            .q(CallManagerFunctions(this, 2))
            .C(CallManagerOperators(this, 19), qi0.e, qi0.c, ae0.INSTANCE)
    }

    override fun blockEvents(agentId: String): c71<CallParams.IncomingCallParams> {
        return u71(blockSubject, ParamsPredicate(agentId, 1))
    }

    override fun startCall(
        callParams: CallParams,
        activity: Activity?
    ) {
        Timber.d("startCall $callParams")
        // The activity is held only weakly, so a queued start does not keep it alive; the
        // application context is used when no activity is given.
        startCallSubject.g(callParams to WeakReference<Context>(activity ?: application))
    }

    override fun draftEvents(clientId: String): c71<CallParams.IncomingCallParams> {
        return u71(draftSubject, ParamsFilter(clientId, 3))
    }

    override fun callCount(): Int {
        // This counts every tracked call, whatever its state, including queued ones.
        return callStates.size
    }

    override fun showCallScreen(activity: Activity?) {
        // First call that is in progress or queued, if any
        val firstActiveCall = p71(
            activeCallsObservable()
                .z { it }
                .u { it.callState is CallState.InProgress || it.callState is CallState.Queued },
            0L
        )
        val source = schedulerProvider.ioToUiMaybeSchedulers().a(firstActiveCall)
        val activeCall = if (source is dz0) source else qz0(source)
        subscribeMaybe(activeCall, Timber.Forest::e, onSuccess = {
            val context: Context = activity ?: callUiHelper.application
            Intent(context, callUiHelper.callingActivityClass)
                .apply {
                    // Required because the context may be the application rather than an activity,
                    // and starting an activity from a non-activity context needs a new task.
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
        })
    }

    override fun ignoreEvents(): c71<CallParams.IncomingCallParams> {
        return ignoreSubject
    }

    override fun byeEvents(clientId: String): c71<CallParams.IncomingCallParams> {
        return u71(byeSubject, ParamsFilter(clientId, 1))
    }

    override fun wrapUpEvents(clientId: String): c71<CallParams.IncomingCallParams> {
        return u71(wrapUpSubject, ParamsFilter(clientId, 0))
    }

    override fun activeCalls(): c71<List<CallRecord>> {
        return activeCallsStream
    }

    override fun updates(): c71<*> {
        return updatesSubject
    }

    override fun queuedIncomingCallCount(): Int {
        // Only incoming calls that are still queued count; queued outgoing calls are excluded.
        return callStates.count { (entryCallParam, entryCallState) -> entryCallState is CallState.Queued && entryCallParam is CallParams.IncomingCallParams }
    }

    override fun transferEvents(clientId: String): c71<CallParams.IncomingCallParams> {
        return u71(transferSubject, ParamsFilter(clientId, 2))
    }

    override fun displayedCalls(): c71<List<CallRecord>> {
        return displayedCallsStream
    }

    override fun onAvailabilityStatusChanged(availabilityStatus: Agent.AvailabilityStatus) {
    }

    override fun resumeEvents(clientId: String): c71<CallParams.IncomingCallParams> {
        return u71(resumeSubject, ParamsMatcher(clientId, 1))
    }

    override fun submitCall(callParams: CallParams) {
        submitCallSubject.g(callParams)
    }

    override fun pendingIncomingCalls(): c71<List<CallParams.IncomingCallParams>> {
        return pendingIncomingCallsStream
    }

    override fun callMappings(): c71<Map<CallParams, CallParams>> {
        return callMappingsStream
    }

    override fun rejectedElsewhereEvents(clientId: String): c71<CallParams.IncomingCallParams> {
        return u71(rejectedElsewhereSubject, ParamsMatcher(clientId, 0))
    }

    override fun outgoingEvents(agentId: String): c71<CallParams.IncomingCallParams> {
        return u71(outgoingSubject, ParamsPredicate(agentId, 2))
    }

    override fun handle(
        dispatch: CallUiState,
        params: CallParams.IncomingCallParams
    ) {
        // States not listed here are ignored.
        when {
            dispatch is CallUiState.Start -> {
                Timber.d("Acquiring wakelock now")

                try {
                    // A partial wake lock with a 1500 ms timeout keeps the CPU awake while the
                    // incoming call starts, and it releases itself after the timeout.
                    application.getSystemService(Context.POWER_SERVICE)
                        .let { it as PowerManager }
                        .newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK,
                            "Dialer:CallWakeLock"
                        ).acquire(1500)
                } catch (e: Exception) {
                    // A failure to get the wake lock is only logged and does not stop the call
                    // start below.
                    Timber.e(e)
                }

                incomingStartSubject.g(params)
            }
            // Valid params dismiss the pending incoming entry; invalid ones are only logged and
            // nothing is emitted.
            dispatch == CallUiState.Invite -> {
                val isValid = callParamsValidator.isValid(params)
                if (isValid) {
                    dismissIncomingCall(params)
                } else {
                    val exception =
                        IllegalArgumentException("Invalid push params received : $params")
                    Timber.e(exception)
                }
            }
            dispatch == CallUiState.Reject || dispatch == CallUiState.CancelIncoming -> {
                dismissIncomingCall(params)
            }
            dispatch == CallUiState.Outgoing -> {
                val isValid = callParamsValidator.isValid(params)
                if (isValid) {
                    dismissIncomingCall(params)
                }

                // Unlike Invite, this is emitted whether or not the params are valid; validity
                // only decides whether the pending entry is dismissed.
                outgoingSubject.g(params)
            }
            dispatch == CallUiState.Resume -> {
                resumeSubject.g(params)
            }
            dispatch == CallUiState.Ignore -> ignoreSubject.g(params)
            dispatch == CallUiState.Block -> blockSubject.g(params)
            dispatch == CallUiState.Bye -> byeSubject.g(params)
            dispatch == CallUiState.RejectFromOtherDevice -> rejectedElsewhereSubject.g(params)
            dispatch == CallUiState.Draft -> draftSubject.g(params)
            dispatch == CallUiState.Transfer -> transferSubject.g(params)
            dispatch == CallUiState.WrapUp -> wrapUpSubject.g(params)
        }
    }

    @SuppressLint("CheckResult")
    override fun syncAvailability() {
        // Fetches the user on the network scheduler and stores its available_on value; failures
        // are only logged.
        subscribeSingle(
            accountRepository
                .fetchUser()
                .t(schedulerProvider.network())
                .n(schedulerProvider.network()),
            ErrorLoggingConsumer
        ) {
            val availability = it.agent
                .available_on
                .value
            agentStore
                .updateAvailability(availability)
                .l()
        }
    }

    override fun updateCallState(callParams: CallParams, callState: CallState) {
        callStateSubject.g(callParams to callState)
    }

    override fun dismissCall(callParams: CallParams) {
        dismissCallSubject.g(callParams)
    }

    override fun rejectCall(callParams: CallParams.IncomingCallParams) {
        Timber.d("Attempting to reject $callParams")

        // The rejection runs on the io scheduler, so this returns before the call is actually
        // rejected.
        schedulerProvider.io()
            .b(
                CallManagerRunnables(this, callParams, 3)
            )
    }

    /**
     * Calls are matched by callId rather than by params equality, so a differing params object for
     * the same call still matches.
     */
    fun dismissIncomingCall(params: CallParams.IncomingCallParams) {
        // Check if associated callstate is ongoing
        callStates.entries.firstOrNull { (callParams, callState) ->
            callParams is CallParams.IncomingCallParams
                && callParams.callId == params.callId
                && callState !is CallState.InProgress
        }?.let { (callParams, _) ->
            callingProviderManager.sessionFor(callParams)?.cancel()
        }

        // The pending entry is removed even when no tracked state matched.
        pendingIncomingCallStack.remove(params.callId)
    }

    fun activeCallsObservable(): c71<List<CallRecord>> {
        return b81<List<CallRecord>>(ActiveCallsCallable(this, 5))
            .U(
                schedulerProvider.io()
            )
    }

    fun hasNoActiveCalls(): Boolean {
        // Ringing incoming calls that are still queued do not count as active, so this is true
        // when only they remain.
        return callStates.isEmpty() ||
            callStates.all { (entryCallParam, entryCallState) ->
                entryCallState is CallState.Queued && entryCallParam is CallParams.IncomingCallParams
            }
    }

    fun currentAvailabilityStatus(): Agent.AvailabilityStatus {
        val onlineStatus = agentStore
            .availabilityStatus()
            .d() as Int?
        return when (onlineStatus) {
            Agent.AvailabilityStatus.ONLINE.value -> Agent.AvailabilityStatus.ONLINE
            Agent.AvailabilityStatus.OFFLINE.value -> Agent.AvailabilityStatus.OFFLINE
            Agent.AvailabilityStatus.ACW.value -> Agent.AvailabilityStatus.ACW
            else -> Agent.AvailabilityStatus.DEFAULT
        }
    }

    fun displayedCallsObservable(): c71<List<CallRecord>> {
        return activeCallsStream
            .V(CallManagerOperators(this, 21))
            .U(schedulerProvider.io())
    }

    fun callMappingsObservable(): c71<Map<CallParams, CallParams>> {
        return b81<Map<CallParams, CallParams>>(CallMappingsCallable(this, 3))
    }

    fun rejectQueuedIncomingCalls(callParams: CallParams) {
        // Every other incoming call still queued is ended as busy and forgotten
        val incomingUnseenCalls = callStates
            .keys
            .asSequence()
            .filter { it != callParams && it is CallParams.IncomingCallParams }
            .filter { callStates[it] is CallState.Queued }
            .toList()

        incomingUnseenCalls
            .forEach { param ->
                val session = callingProviderManager.sessionFor(param) ?: return@forEach
                session.ignore(CallState.Done.Ignored.Reason.BUSY)
            }
        incomingUnseenCalls
            .let { callStates.keys.removeAll(it.toSet()) }
    }

    fun cancelCallNotification() {
        // This must use the same id, 335, as the notification it cancels.
        notificationManager.cancel(335)
    }
}
