/*
 * Tracks every call the registry reports and keeps a screen state for each one. It also chooses
 * which call is active and sends call-screen actions to that call's provider. Each call's provider
 * state stream goes into onCallState, which stores the state and either renders an ActiveCallUi or
 * drops the call when it is Done. publish then pushes the ordered list to subscribers and keeps
 * the foreground service's notification in line with it. The maps are keyed by CallParams and are
 * written on the UI scheduler. They hold the last provider state, the user's switches and the
 * rendered screen for each call. The active provider subject decides which call dispatch, toggle
 * and observeCallState work on.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.dorvalin.freshcaller.R
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.dorvalin.phoneprovider.calls.session.CallSession.Visibility
import com.dorvalin.phoneprovider.calls.session.CallSessionService
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import java.util.LinkedHashMap
import javax.inject.Inject
import timber.log.Timber

/**
 * The app's one call session: it follows every call the call manager starts through its provider,
 * keeps a screen state (ActiveCallUi) per call, and turns the call screen's actions into provider
 * calls on the active call. The call being talked on is the active one; a call that rings is
 * active once accepted, and a parked call once it is resumed.
 */
@UserScope
class CallSessionImpl @Inject constructor(
    val application: Application,
    val callManager: CallManager,
    val callingProviderManager: CallSessionRegistry,
    val schedulerProvider: SchedulerProvider,
    val callNotificationsProvider: CallNotificationFactory,
    val audioController: CallAudioController,
    val eventBus: EventBus,
    val accountRepository: AccountRepository,
    val integrationsRepository: TicketRepository,
    val integrationParamsBuilder: IntegrationParamsBuilder,
    val noteStore: RemoteLookup
) : CallSession {

    /**
     * The screen state of each tracked call, in the order the calls started.
     */
    val callUiByParams: MutableMap<CallParams, CallSession.ActiveCallUi> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * What the user switched on the call screen, per call: these are kept across state changes.
     */
    private data class Toggles(
        val mute: Boolean = false,
        val speaker: Boolean = false,
        val keypad: Boolean = false,
        val notes: Boolean = false,
        val more: Boolean = false,
        val hold: Boolean = false,
        val transferOptions: Boolean = false,
        val recordingStarted: Boolean = false,
        val recordingPaused: Boolean = false
    )

    /**
     * These are the user's switches for each call. track creates them, toggle replaces them and a
     * Done state removes them. render falls back to the default Toggles when an entry is missing.
     */
    private val togglesByParams: MutableMap<CallParams, Toggles> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * The last state seen for each call. It also serves as the set of tracked calls: track skips
     * any CallParams already present here, and rerender does nothing without an entry.
     */
    private val statesByParams: MutableMap<CallParams, CallState> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * A BehaviorSubject, so late subscribers get the current active call at once. It stays empty
     * until the first call is tracked.
     */
    val activeProviderSubject: BehaviorSubject<CallProvider> = BehaviorSubject.create()

    /**
     * The active call's provider; every call screen action is run on it.
     */
    val preCallWork: Observable<CallProvider> = activeProviderSubject

    /**
     * Starts with an empty list, so isInCall emits false as soon as it is subscribed.
     */
    private val callsSubject: BehaviorSubject<List<CallSession.ActiveCallUi>> = BehaviorSubject.createDefault(emptyList())

    private val lifecycleStates: BehaviorSubject<Lifecycle.State> = BehaviorSubject.createDefault(Lifecycle.State.INITIALIZED)

    /**
     * Every subscription the session makes is added here: provider state streams, integration
     * lookups and one-shot actions.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * True from the first publish that has calls until a publish finds no calls. While it is true,
     * only a change in the notified pair starts the service again.
     */
    private var serviceStarted = false

    /** The account's integrations, read as each call starts: the helpdesk (tickets) and the CRM (a Sales 360 bundle). */
    @Volatile private var hasHelpdesk = false
    /**
     * These flags are written on the io scheduler by track and read by postCallActions when a call
     * is rendered. Until the first lookup finishes both are false, so a post-call render before
     * then gives NoResult.
     */
    @Volatile private var hasCrm = false

    /**
     * Emits only when the value flips, so a change from one call to two emits nothing new.
     */
    override val isInCall: Observable<Boolean> = callsSubject.map { it.isNotEmpty() }.distinctUntilChanged()

    override val calls: Observable<List<CallSession.ActiveCallUi>> = callsSubject

    /**
     * Leaves out parked calls and calls whose post-call part is visible. postCallActions makes
     * that part visible only in the PostCall state.
     */
    override val activeCalls: Observable<List<CallSession.ActiveCallUi>> =
        callsSubject.map { uis -> uis.filter { !it.activeCallActions.parked && it.postCallActions.visibility != Visibility.VISIBILE } }

    /**
     * Re-evaluated on every new active provider and every published list. While the active call
     * has no screen state, either before its first render or after it is removed as Done, the list
     * is empty and nothing is emitted, so null never reaches subscribers.
     */
    override val activeCall: Observable<CallSession.ActiveCallUi?> =
        Observable.combineLatest(activeProviderSubject, callsSubject, { provider, _ -> listOfNotNull(callUiByParams[provider.callActionData()]) })
            .filter { it.isNotEmpty() }
            .map { it.first() }

    /**
     * Providers arrive on the UI scheduler, so track and every map write that follows it run on
     * the UI thread.
     */
    init {
        compositeDisposable.add(
            callingProviderManager.observeActiveCalls()
                .observeOn(schedulerProvider.ui())
                .subscribe({ provider -> track(provider) }, { Timber.e(it) })
        )
    }

    /**
     * Registers a new call: it seeds its state and toggles, starts an integration lookup, may make
     * the call active, and subscribes to its state stream.
     */
    private fun track(provider: CallProvider) {
        val callParams = provider.callActionData()
        // Duplicate emissions of the same call are ignored, so a call never gets a second state
        // subscription.
        if (statesByParams.containsKey(callParams)) return
        Timber.d("Call session tracks ${callParams.uniqueId}")
        // The state is seeded before the stream's first emission, so rerender and toggles work on
        // the call straight away.
        statesByParams[callParams] = provider.currentState()
        togglesByParams[callParams] = Toggles()
        // The lookup runs once per tracked call, and each result overwrites the shared flags for
        // all calls.
        compositeDisposable.add(
            integrationsRepository.isEnabled().zipWith(integrationsRepository.isSales360Bundle()) { helpdesk, crm -> helpdesk to crm }
                .subscribeOn(schedulerProvider.io())
                .subscribe({ (helpdesk, crm) -> hasHelpdesk = helpdesk; hasCrm = crm }, { Timber.e(it) })
        )
        // An outgoing call is talked on at once; an incoming one only when nothing else is.
        if (callParams is CallParams.OutgoingCallParams || !activeProviderSubject.hasValue()) {
            // For example, an incoming call that arrives while another call is active stays in the
            // background until it is accepted, viewed or resumed.
            activeProviderSubject.onNext(provider)
        }
        // From here on, every state the provider emits is handled by onCallState on the UI
        // scheduler.
        compositeDisposable.add(
            provider.callStates()
                .observeOn(schedulerProvider.ui())
                .subscribe({ state -> onCallState(provider, state) }, { Timber.e(it) })
        )
    }

    /**
     * Records the new state, drives audio and the switch banner, then re-renders or drops the call
     * and publishes the list. It runs for each emitted state of each tracked call.
     */
    private fun onCallState(provider: CallProvider, state: CallState) {
        val callParams = provider.callActionData()
        statesByParams[callParams] = state
        // Ringing, audio focus and the in-call audio mode follow the calls' states.
        audioController.onCallStateChanged(state)
        // The toast is shown only for connecting errors; any other Done state ends the call
        // without a message.
        if (state is CallState.Done.ConnectingError) showConnectingError(state)
        // A switch ends once the call switched to talks, or is over.
        if (provider === switchingTo && (state is CallState.InProgress.CallActionsReady || state is CallState.Done)) {
            // Clearing switchingTo first means later states of the same call post no second
            // end-of-switch event.
            switchingTo = null
            // A null caller name with an empty target name and TYPE_UNKNOWN is posted as the
            // end-of-switch event.
            eventBus.post(CallSwitching(null, "", CallSwitchingType.TYPE_UNKNOWN))
        }
        if (state is CallState.Done) {
            // All three maps drop the call, so a later emission of the same CallParams would be
            // treated as a new call by track.
            callUiByParams.remove(callParams)
            statesByParams.remove(callParams)
            togglesByParams.remove(callParams)
            if (activeProviderSubject.value === provider) {
                // The next call still talking, else any call left, becomes the active one.
                val next = callingProviderManager.providers().firstOrNull {
                    // A call in progress and not parked is preferred. Failing that, any other call
                    // that still has a screen state is used, which may be ringing or parked. If
                    // neither exists, the ended provider stays in the subject and activeCall emits
                    // nothing, because its screen state is gone.
                    it !== provider && it.currentState() is CallState.InProgress && it.currentState() !is CallState.InProgress.Parked
                } ?: callingProviderManager.providers().firstOrNull { it !== provider && callUiByParams.containsKey(it.callActionData()) }
                if (next != null) activeProviderSubject.onNext(next)
            }
        } else {
            // Every state short of Done replaces the call's screen state, so toggles and the
            // latest state are combined afresh each time.
            callUiByParams[callParams] = render(provider, state)
        }
        // Runs after both branches, so removals reach subscribers and the service notification
        // too.
        publish()
    }

    /** A call that could not connect: the reason the backend gave (an invalid number), else the connecting error. */
    private fun showConnectingError(error: CallState.Done.ConnectingError) {
        // Only a ValidationError carries a reason. For other connecting errors, and for an empty
        // reason, the generic string resource is shown.
        val reason = (error as? CallState.Done.ConnectingError.ValidationError)?.reason
        val toast = Toast.makeText(application, "", Toast.LENGTH_LONG)
        // If the custom view cannot be inflated or has no message view, the toast is still shown,
        // with the empty text it was made with.
        ToastUtils.inflateToastView(application, R.layout.toast_custom_layout, null, toast)?.findViewById<TextView>(R.id.toastMessage)?.apply {
            if (reason.isNullOrEmpty()) setText(R.string.connecting_error) else text = reason
        }
        // The offset scales 72 by densityDpi/160. For example, at 480 dpi it is 480/160*72 = 216
        // pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
            (application.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
        toast.show()
    }

    /**
     * Pushes the current list and keeps the foreground service and its notification matched to the
     * number of calls and whether any is ringing.
     */
    private fun publish() {
        // Iterating a synchronizedMap's values needs the map's own lock. The snapshot is taken
        // under it, so a concurrent write cannot break the copy.
        val uis = synchronized(callUiByParams) { callUiByParams.values.toList() }
        callsSubject.onNext(uis)
        if (uis.isNotEmpty() && !serviceStarted) {
            serviceStarted = true
            // The first publish that has calls always starts the service, whatever notified holds.
            startService(uis)
        } else if (uis.isNotEmpty()) {
            // The service's notification follows the number of calls and whether one rings: the
            // service shows the one of its latest start.
            val shown = uis.size to uis.any { it.ringing }
            // For example, with one call that is not ringing the pair is (1, false). When a second
            // call starts ringing it becomes (2, true), so the service is started again with the
            // new notification. A state change that keeps (1, false) starts nothing.
            if (shown != notified) startService(uis)
        } else if (uis.isEmpty()) {
            serviceStarted = false
        }
        // Reset to null when no calls remain, so the next call's first publish starts the service
        // through the serviceStarted branch.
        notified = if (uis.isEmpty()) null else uis.size to uis.any { it.ringing }
    }

    private var notified: Pair<Int, Boolean>? = null

    /**
     * Sends the start-session intent with a notification built from the call count and whether any
     * call rings. Any exception while building or starting is only logged, and serviceStarted
     * stays true.
     */
    private fun startService(uis: List<CallSession.ActiveCallUi>) {
        try {
            val intent = CallSessionService.createIntent(application, null, CallSessionService.startSessionAction)
            intent.putExtra(
                CallSessionService.notificationExtra,
                callNotificationsProvider.createIncomingNotification(uis.size, uis.any { it.ringing })
            )
            // ContextCompat uses startForegroundService on API 26 and later, and plain
            // startService before that.
            ContextCompat.startForegroundService(application, intent)
        } catch (e: Exception) {
            Timber.e(e, "Call session service could not start")
        }
    }

    /**
     * Re-renders a call from its stored state after its toggles change. It does nothing if the
     * registry no longer has the provider, no state is stored, or the call is Done.
     */
    private fun rerender(callParams: CallParams) {
        val provider = callingProviderManager.getCallSession(callParams) ?: return
        val state = statesByParams[callParams] ?: return
        if (state is CallState.Done) return
        callUiByParams[callParams] = render(provider, state)
        publish()
    }

    /**
     * Changes only the active call's toggles. With no active call the action's UI change is
     * dropped.
     */
    private fun toggle(change: (Toggles) -> Toggles) {
        val provider = activeProviderSubject.value ?: return
        val callParams = provider.callActionData()
        togglesByParams[callParams] = change(togglesByParams[callParams] ?: Toggles())
        rerender(callParams)
    }

    /** The call being switched to while the call screen shows the switch. */
    private var switchingTo: CallProvider? = null

    /** The call screen shows the switch from one call to another (CallSwitchingInfoHandler). */
    private fun showSwitch(from: CallProvider?, to: CallProvider, type: CallSwitchingType) {
        // onCallState clears this once the target reaches CallActionsReady or any Done state.
        switchingTo = to
        eventBus.post(CallSwitching(from?.let { callerName(it) }?.ifEmpty { null }, callerName(to), type))
    }

    /**
     * Empty when the call has no screen state yet, for example before its first render.
     */
    private fun callerName(provider: CallProvider): String =
        callUiByParams[provider.callActionData()]?.callDetailsUI?.callerName ?: ""

    /**
     * Runs an action on the active call's provider, once.
     */
    private fun onActive(action: (CallProvider) -> Unit) {
        // take(1) on the BehaviorSubject runs the action at once on the calling thread if a call
        // is active. Otherwise it waits for the first call to become active. Errors thrown by the
        // action are only logged.
        compositeDisposable.add(
            preCallWork.take(1L).subscribe({ action(it) }, { Timber.e(it) })
        )
    }

    /**
     * The provider's Completable is subscribed on the io scheduler and finishes on the UI
     * scheduler. A failure is only logged, so a toggle already set before the call stays as it is.
     */
    private fun runOnActive(action: (CallProvider) -> Completable) {
        compositeDisposable.add(
            preCallWork.take(1L)
                .flatMapCompletable { action(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(Functions.EMPTY_ACTION, { Timber.e(it) })
        )
    }

    /**
     * Maps each screen or device action either to a change of active call, a toggle followed by a
     * provider call, or a provider call alone. Call actions look up their own call, while most UI
     * actions go to whichever call is active.
     */
    override fun dispatch(action: CallSession.Action) {
        Timber.d("Call session action : $action")
        when (action) {
            is CallSession.Action.CallAction.StartCall -> {
                // StartCall and ViewCall only make the named call active. If the registry does not
                // know the params, nothing happens.
                callingProviderManager.getCallSession(action.callParams)?.let { activeProviderSubject.onNext(it) }
            }
            is CallSession.Action.CallAction.ViewCall -> {
                callingProviderManager.getCallSession(action.callParams)?.let { activeProviderSubject.onNext(it) }
            }
            is CallSession.Action.CallAction.AcceptCall -> {
                // An unknown call is ignored, so a stale accept does nothing.
                val provider = callingProviderManager.getCallSession(action.callParams)
                if (provider != null) {
                    // The call being talked on is parked so the accepted one can be answered, where the
                    // account parks calls; else the call is not accepted.
                    val current = activeProviderSubject.value
                    // Parking is needed only when a different call is active and in
                    // CallActionsReady. In every other case, such as no active call, the same
                    // call, or the other call being parked or ringing, the call is accepted
                    // directly.
                    if (current != null && current !== provider && current.currentState() is CallState.InProgress.CallActionsReady) {
                        compositeDisposable.add(
                            accountRepository.hasCallParking().observeOn(schedulerProvider.ui()).subscribe({ parking ->
                                if (parking) {
                                    // The order matters here: the current call is parked and the
                                    // switch banner is shown before the new call becomes active
                                    // and is accepted. onCallState then ends the banner once the
                                    // accepted call is ready or done.
                                    current.park(action.callParams.callerName)
                                    showSwitch(current, provider, CallSwitchingType.TYPE_SWITCH)
                                    activeProviderSubject.onNext(provider)
                                    provider.acceptCall()
                                } else {
                                    // The call stays ringing and the active call stays unchanged.
                                    Timber.w("Not Allowed: the account does not park calls, so ${action.callParams.callId} is not accepted")
                                }
                            }, { Timber.e(it) })
                        )
                    } else {
                        activeProviderSubject.onNext(provider)
                        provider.acceptCall()
                    }
                }
            }
            is CallSession.Action.CallAction.RejectCall -> callManager.rejectCall(action.callParams)
            is CallSession.Action.CallAction.ResumeCall -> {
                // Resume makes the call active even when it is not parked, so for such a call it
                // behaves like ViewCall.
                val provider = callingProviderManager.getCallSession(action.callParams)
                if (provider != null) {
                    val current = activeProviderSubject.value
                    activeProviderSubject.onNext(provider)
                    if (provider.currentState() is CallState.InProgress.Parked) {
                        // The call talked on is parked (held) to take the parked one back.
                        val held = current?.takeIf { it !== provider && it.currentState() is CallState.InProgress.CallActionsReady }
                        held?.park(callerName(provider))
                        showSwitch(held, provider, CallSwitchingType.TYPE_DELIBERATE_UN_PARK)
                        provider.unPark()
                    }
                }
            }
            is CallSession.Action.CallAction.NoAction -> Unit
            is CallSession.Action.UiAction.Hold -> {
                // The toggle updates the screen before the provider confirms. The same pattern is
                // used for Mute and the recording actions.
                toggle { it.copy(hold = action.hold) }
                runOnActive { it.setHold(action.hold) }
            }
            is CallSession.Action.UiAction.Park -> onActive { if (action.shouldPark) it.park() else it.unPark() }
            is CallSession.Action.UiAction.CancelParking -> onActive { it.cancelParking() }
            is CallSession.Action.UiAction.CancelUnparking -> onActive { it.cancelUnparking() }
            is CallSession.Action.UiAction.Mute -> {
                toggle { it.copy(mute = action.mute) }
                runOnActive { it.setMuted(action.mute) }
            }
            is CallSession.Action.UiAction.Speaker -> {
                // The speaker is switched through the platform AudioManager rather than the
                // provider. If the service is missing, only the toggle changes.
                toggle { it.copy(speaker = action.speaker) }
                (application.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.isSpeakerphoneOn = action.speaker
            }
            is CallSession.Action.UiAction.KeyPad -> toggle { it.copy(keypad = action.keyPad) }
            is CallSession.Action.UiAction.Dtmf -> onActive { it.sendDtmf(action.digits) }
            is CallSession.Action.UiAction.AddNotes -> toggle { it.copy(notes = action.show) }
            is CallSession.Action.UiAction.More -> toggle { it.copy(more = action.show) }
            is CallSession.Action.UiAction.StartTransferFlow -> {
                // The transfer options sheet opens on the active call's screen.
                toggle { it.copy(transferOptions = true) }
                // A transfer that was answered is left for the call, so that a new one can start.
                onActive { if ((it.currentState() as? CallState.InProgress.Transfer.TransferringStatus)?.result?.let { r -> r !is Resource.Loading } == true) it.dismissTransfer() }
            }
            is CallSession.Action.UiAction.DismissTransferOptions -> toggle { it.copy(transferOptions = false) }
            is CallSession.Action.UiAction.ColdTransfer -> {
                // Cold, warm and queue transfers all close the options sheet before the provider
                // starts the matching flow.
                toggle { it.copy(transferOptions = false) }
                onActive { it.startTransferFlow() }
            }
            is CallSession.Action.UiAction.WarmTransfer -> {
                toggle { it.copy(transferOptions = false) }
                onActive { it.startWarmTransferFlow() }
            }
            is CallSession.Action.UiAction.QueueTransfer -> {
                toggle { it.copy(transferOptions = false) }
                onActive { it.startQueueTransferFlow() }
            }
            is CallSession.Action.UiAction.TransferToAgent -> onActive { it.transferCallToAgent(action.agent, action.transferType) }
            is CallSession.Action.UiAction.TransferToFlow -> onActive { it.transferCallToFlow(action.flow.id ?: 0, action.flow.name ?: "") }
            is CallSession.Action.UiAction.CancelTransferFlow -> onActive {
                // When the call is not showing a transfer status, NONE is passed as the transfer
                // type.
                val state = it.currentState()
                val type = (state as? CallState.InProgress.Transfer.TransferringStatus)?.transferredEntity?.transferType
                    ?: CallState.InProgress.Transfer.TransferType.NONE
                it.cancelTransfer(type)
            }
            is CallSession.Action.UiAction.DismissTransferFlow,
            is CallSession.Action.UiAction.TransferStatusComplete -> onActive { it.dismissTransfer() }
            is CallSession.Action.UiAction.RetryTransfer -> onActive {
                // The failed transfer is left for the call, then the same kind of transfer starts again.
                val type = (it.currentState() as? CallState.InProgress.Transfer.TransferringStatus)?.transferredEntity?.transferType
                it.dismissTransfer()
                // A missing type, when the call was not in a transfer status, falls to the cold
                // transfer flow.
                when (type) {
                    CallState.InProgress.Transfer.TransferType.WARM -> it.startWarmTransferFlow()
                    CallState.InProgress.Transfer.TransferType.QUEUE -> it.startQueueTransferFlow()
                    else -> it.startTransferFlow()
                }
            }
            is CallSession.Action.UiAction.EndCall -> onActive { it.endCall() }
            is CallSession.Action.UiAction.PostCallComplete -> onActive {
                // The call's after-call work starts once its post-call part is closed.
                callUiByParams[it.callActionData()]?.let(AcwSyncStarter(this))
                // The screen state is read before completing. Once the call's state turns Done,
                // onCallState removes its entry, and the lookup would then find nothing.
                it.completePostCall()
            }
            is CallSession.Action.UiAction.ParkedCallClose -> callingProviderManager.getCallSession(action.callParams)?.let {
                // A call after its end is closed with its post-call part; a parked one is ended.
                if (it.currentState() is CallState.InProgress.PostCall) it.completePostCall() else it.endCall()
            }
            is CallSession.Action.UiAction.ToggleRecording -> {
                // Only the paused flag changes; recordingStarted is kept.
                toggle { it.copy(recordingPaused = action.shouldPause) }
                runOnActive { if (action.shouldPause) it.pauseRecording() else it.resumeRecording() }
            }
            is CallSession.Action.UiAction.StartRecording -> {
                // Starting a recording always clears a paused flag left from earlier.
                toggle { it.copy(recordingStarted = true, recordingPaused = false) }
                runOnActive { it.startRecording() }
            }
            is CallSession.Action.UiAction.NoAction -> Unit
            is CallSession.Action.DeviceAction.MicrophoneAccess -> onActive {
                // With the microphone granted, a call that waited for it starts again.
                if (action.granted && it.currentState() is CallState.Queued.MicPermissionNeeded) {
                    // This runs only when access was granted and the active call is waiting for
                    // the microphone. Otherwise the action does nothing.
                    it.initialize(false)
                }
            }
            is CallSession.Action.DeviceAction.AudioFocusChanges -> Timber.d("Audio focus: ${action.hasFocus}")
            is CallSession.Action.DeviceAction.SilenceRinger -> audioController.onDisconnected()
        }
    }

    /**
     * The active call's state, with whether it counts as talking (a ringing or parked call, a call
     * after its end, or a warm transfer waiting outside a conference does not).
     */
    override fun observeCallState(): Flowable<kotlin.Triple<Boolean, CallState, CallParams>> {
        // switchMap drops the previous call's stream whenever the active call changes, so only the
        // active call's states are emitted. LATEST keeps the newest state when downstream falls
        // behind.
        return activeProviderSubject
            .switchMap { provider -> provider.callStates().map { state -> kotlin.Triple<Boolean, CallState, CallParams>(isTalking(state), state, provider.callActionData()) } }
            .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Branch order matters: Ringing is checked before Queued, and the named InProgress states
     * before InProgress itself. For example, CallActionsReady with warmTransferActions true and
     * isConference false gives false, while any other Queued state gives true.
     */
    private fun isTalking(state: CallState): Boolean = when (state) {
        is CallState.Queued.Ringing -> false
        is CallState.Queued -> true
        is CallState.InProgress.CallActionsReady -> !(state.warmTransferActions && !state.isConference)
        is CallState.InProgress.Parked -> false
        is CallState.InProgress.Disconnected, is CallState.InProgress.PostCall, is CallState.InProgress.Disconnecting -> false
        is CallState.InProgress -> true
        is CallState.Done -> false
    }

    /**
     * Each state from the given stream is forwarded into lifecycleStates; errors are only logged.
     */
    override fun observeLifecycleState(lifecycleState: Observable<Lifecycle.State>) {
        compositeDisposable.add(lifecycleState.subscribe({ lifecycleStates.onNext(it) }, { Timber.e(it) }))
    }

    /**
     * The screen state of one call in one provider state.
     */
    private fun render(provider: CallProvider, state: CallState): CallSession.ActiveCallUi {
        // Builds a call's screen from its state and toggles. ready covers states where call
        // actions work, talking adds Connected, and ended covers states after the line is dropped.
        val callParams = provider.callActionData()
        val toggles = togglesByParams[callParams] ?: Toggles()
        val details: CallDetails? = provider.currentCallDetails()
        // Only an incoming call counts as ringing. An outgoing call in Ringing does not.
        val ringing = state is CallState.Queued.Ringing && callParams is CallParams.IncomingCallParams
        val ready = state is CallState.InProgress.CallActionsReady || state is CallState.InProgress.UnParked ||
            state is CallState.InProgress.CustomerConnected || state is CallState.InProgress.Transfer
        val talking = ready || state is CallState.InProgress.Connected
        val ended = state is CallState.InProgress.Disconnected || state is CallState.InProgress.PostCall ||
            state is CallState.InProgress.Disconnecting

        // Hold and transfer are shown only when ready, and disabled otherwise.
        val enabled = if (ready) Visibility.VISIBILE else Visibility.DISABLED
        // For example, a Parked call gets visible buttons, a visible park button, disabled hold
        // and transfer, and parked set to true. A Connected call gets visible buttons but a
        // disabled park button.
        val actions = CallSession.ActiveCallActions(
            background = if (ended) Visibility.NOT_VISIBILE else Visibility.VISIBILE,
            buttons = if (talking || state is CallState.InProgress.Parked) Visibility.VISIBILE else Visibility.NOT_VISIBILE,
            holdVisibility = enabled,
            transferVisibility = enabled,
            notesButtonVisibility = if (talking || ended) Visibility.VISIBILE else Visibility.DISABLED,
            parkedButtonVisibility = if (ready || state is CallState.InProgress.Parked) Visibility.VISIBILE else Visibility.DISABLED,
            moreActions = toggles.more,
            hold = toggles.hold,
            parked = state is CallState.InProgress.Parked,
            mute = toggles.mute,
            speaker = toggles.speaker,
            keypad = toggles.keypad,
            notesVisibility = if (toggles.notes) Visibility.VISIBILE else Visibility.NOT_VISIBILE
        )

        // The fab shows unless the call has ended or is ringing. The recording control appears
        // only when the call is ready and its number uses manual recording.
        return CallSession.ActiveCallUi(
            callParams = callParams,
            callDetailsUI = callDetailsUi(callParams, details, state),
            activeCallActions = actions,
            postCallActions = postCallActions(state),
            transferUi = transferUi(provider, state, toggles),
            parkingUi = parkingUi(provider, state),
            ringing = ringing,
            fab = !ended && !ringing,
            callRecordingUI = CallSession.CallRecordingUI(
                visibility = if (ready && details?.record_type == Number.RecordType.RECORD_MANUAL) Visibility.VISIBILE else Visibility.NOT_VISIBILE,
                startedRecording = toggles.recordingStarted,
                isRecordingPaused = toggles.recordingPaused
            ),
            showFreshIcon = null,
            showCallMeta = null
        )
    }

    /**
     * Connected, UnParked, Parked, Disconnected, PostCall, Done and Queued each pick a timer. Any
     * other state keeps the previous render's timer. For example, a Connected call that moves to
     * CallActionsReady keeps its running CallTimer from startTime.
     */
    private fun callDetailsUi(callParams: CallParams, details: CallDetails?, state: CallState): CallSession.CallDetailsUI {
        val timer: CallSession.TimerState = when (state) {
            is CallState.InProgress.Connected -> CallSession.TimerState.CallTimer(state.startTime)
            is CallState.InProgress.UnParked -> CallSession.TimerState.CallTimer(state.unparkedTime)
            is CallState.InProgress.Parked -> CallSession.TimerState.Paused
            is CallState.InProgress.Disconnected -> CallSession.TimerState.CallDuration(state.duration)
            is CallState.InProgress.PostCall -> CallSession.TimerState.CallDuration(state.callDuration)
            is CallState.Done -> CallSession.TimerState.Finished
            is CallState.Queued -> CallSession.TimerState.Idle
            else -> previousTimer(callParams) ?: CallSession.TimerState.Idle
        }
        // An incoming call falls back to the caller name from its params when the contact has no
        // name. An outgoing call shows an empty name.
        val contactName = details?.contact?.name ?: ""
        return when (callParams) {
            is CallParams.IncomingCallParams -> CallSession.CallDetailsUI(
                callId = details?.id ?: callParams.callId,
                callMeta = timer,
                callerName = contactName.ifEmpty { callParams.callerName },
                callerNumber = callParams.fromNumber,
                receivingNumber = callParams.receivingNumber,
                callTypeText = if (callParams.isCallback) Visibility.VISIBILE else Visibility.NOT_VISIBILE,
                callInfo = CallSession.CallDetailsUI.create(callParams.flowName, callParams.callBackRequestedAt),
                callType = callParams.type
            )
            is CallParams.OutgoingCallParams -> CallSession.CallDetailsUI(
                callId = details?.id ?: callParams.callId,
                callMeta = timer,
                callerName = contactName,
                callerNumber = callParams.number,
                receivingNumber = details?.number_name ?: "",
                callType = "outgoing"
            )
        }
    }

    /**
     * Null when the call has never been rendered, which gives Idle.
     */
    private fun previousTimer(callParams: CallParams): CallSession.TimerState? =
        callUiByParams[callParams]?.callDetailsUI?.callMeta

    /**
     * Non-PostCall states get default actions. In PostCall the actions are visible, and the result
     * is the CRM result, else the helpdesk result, else NoResult.
     */
    private fun postCallActions(state: CallState): CallSession.PostCallActions {
        if (state !is CallState.InProgress.PostCall) return CallSession.PostCallActions()
        val details = state.callDetails
        val integration = state.callParams.let {
            when (it) {
                is CallParams.IncomingCallParams -> it.integrationDetails
                is CallParams.OutgoingCallParams -> it.integrationDetails
            }
        }
        // For example, a call with details, the CRM flag on, and CRM integration details with a
        // non-empty redirect URI gets the CRM result. The same call without the redirect URI, but
        // with the helpdesk flag on, gets the helpdesk result.
        val result = when {
            // A call the CRM's details came with (its call log page); a tel: or pushed call has none.
            details != null && hasCrm && integration is CallParams.IntegrationDetails.FreshSalesIntegrationDetails &&
                integration.redirectUri.toString().isNotEmpty() ->
                CallSession.PostCallResult.Freshsales(crmCallLog(state, integration, details), details)
            details != null && hasHelpdesk -> CallSession.PostCallResult.Freshdesk(details)
            else -> CallSession.PostCallResult.NoResult
        }
        return CallSession.PostCallActions(Visibility.VISIBILE, result)
    }

    /** The CRM's call log gets the call (its duration, id, notes and direction) and the contact talked to. */
    private fun crmCallLog(
        state: CallState.InProgress.PostCall,
        integration: CallParams.IntegrationDetails.FreshSalesIntegrationDetails,
        details: CallDetails
    ): CallParams.IntegrationDetails.FreshSalesIntegrationDetails {
        // The integration gets the call's parameters first. The contact's parameters are added
        // only when the details carry a contact, otherwise the call-only values are returned.
        val withCall = integrationParamsBuilder.addCallParams(
            integration, SystemClock.elapsedRealtime() - state.callDuration, details.direction ?: "", details, state.callParams, noteStore
        )
        val contact = details.contact ?: return withCall
        // The initiator app is taken from the values already built, with a fixed name when it is
        // absent. The external number is preferred to the params' number.
        return integrationParamsBuilder.addContactParams(withCall, withCall.values["initiator_app"] as? String ?: "freshcaller", contact, details.external_number ?: state.callParams.number)
    }

    private fun transferUi(provider: CallProvider, state: CallState, toggles: Toggles): CallSession.TransferUi {
        // The options sheet follows the user's toggle in every state, separately from the
        // selection or waiting UI.
        val options = if (toggles.transferOptions) Visibility.VISIBILE else Visibility.NOT_VISIBILE
        return when (state) {
            is CallState.InProgress.Transfer.AgentSelection -> CallSession.TransferUi(
                transferOptions = options,
                transferSelectionUi = CallSession.TransferSelectionUi(Visibility.VISIBILE, state.agents),
                transferType = state.transferType
            )
            is CallState.InProgress.Transfer.FlowSelection -> CallSession.TransferUi(
                transferOptions = options,
                transferSelectionUi = CallSession.TransferSelectionUi(Visibility.VISIBILE),
                transferType = CallState.InProgress.Transfer.TransferType.QUEUE
            )
            // The waiting sheet opens with the first status of the request, which names who is called.
            is CallState.InProgress.Transfer.TransferInitiated -> CallSession.TransferUi(transferOptions = options)
            is CallState.InProgress.Transfer.TransferringStatus -> {
                val entity = state.transferredEntity
                // An agent's answer (a pushed outcome) ends the wait: the call screen tells how it went.
                val answered = entity.transferType != CallState.InProgress.Transfer.TransferType.QUEUE && state.result !is Resource.Loading
                // A Success(false) result marks an error rather than a success, just like a
                // Failure. The retry lambda repeats the RetryTransfer steps on this call's
                // provider.
                CallSession.TransferUi(
                    transferOptions = options,
                    transferWaitingUi = if (answered) CallSession.TransferUi().transferWaitingUi
                        else CallSession.TransferWaitingUi(Visibility.VISIBILE, state.userName, entity),
                    transferInfoUi = CallSession.TransferInfoUi(
                        transferDescText = if (answered) transferOutcome(provider, entity, state.result) else entity.entityName,
                        isSuccessfulTransfer = state.result is Resource.Success && (state.result as Resource.Success).data,
                        isTransferError = state.result is Resource.Failure ||
                            (state.result is Resource.Success && !(state.result as Resource.Success).data)
                    ),
                    transferType = entity.transferType,
                    failedTransferRetry = {
                        provider.dismissTransfer()
                        when (entity.transferType) {
                            CallState.InProgress.Transfer.TransferType.WARM -> provider.startWarmTransferFlow()
                            CallState.InProgress.Transfer.TransferType.QUEUE -> provider.startQueueTransferFlow()
                            else -> provider.startTransferFlow()
                        }
                    }
                )
            }
            else -> CallSession.TransferUi(transferOptions = options)
        }
    }

    /**
     * Any result other than Success(true) gives the failed text for a warm or cold transfer. For
     * example, a successful warm transfer names this call's caller and the entity, while a
     * successful cold or queue transfer names only the entity.
     */
    private fun transferOutcome(provider: CallProvider, entity: CallState.InProgress.Transfer.TransferredEntity, result: Resource<Boolean>): String {
        val warm = entity.transferType == CallState.InProgress.Transfer.TransferType.WARM
        return when {
            !(result is Resource.Success && result.data) ->
                application.getString(if (warm) R.string.warm_transfer_failed_info else R.string.cold_transfer_failed_info)
            warm -> application.getString(R.string.warm_transfer_info_text,
                callUiByParams[provider.callActionData()]?.callDetailsUI?.callerName ?: "", entity.entityName)
            else -> application.getString(R.string.calls_transferred_to, entity.entityName)
        }
    }

    /**
     * Parking and unparking each get a status panel with cancel and retry wired to the provider.
     * The message is shown only on failure. Every other state gets an empty ParkingUi.
     */
    private fun parkingUi(provider: CallProvider, state: CallState): CallSession.ParkingUi = when (state) {
        is CallState.InProgress.ParkStatus.Parking -> CallSession.ParkingUi(
            CallSession.ParkStatusUi(
                status = CallSession.ParkStatusUi.Status.PARKING,
                isInProgress = state.result is Resource.Loading,
                hasFailed = state.result is Resource.Failure,
                statusMessage = (state.result as? Resource.Failure)?.throwable?.message,
                cancel = { provider.cancelParking() },
                retry = { provider.park() }
            ),
            CallSession.ParkingInfo(state.customerName)
        )
        is CallState.InProgress.ParkStatus.UnParking -> CallSession.ParkingUi(
            CallSession.ParkStatusUi(
                status = CallSession.ParkStatusUi.Status.UNPARKING,
                isInProgress = state.result is Resource.Loading,
                hasFailed = state.result is Resource.Failure,
                statusMessage = (state.result as? Resource.Failure)?.throwable?.message,
                cancel = { provider.cancelUnparking() },
                retry = { provider.unPark() }
            ),
            CallSession.ParkingInfo(state.customerName)
        )
        else -> CallSession.ParkingUi()
    }
}
