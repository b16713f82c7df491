package com.dorvalin.freshcaller.calls.calling

import android.text.Spannable
import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import timber.log.Timber
import unnamed.AccountRepository
import unnamed.AgentRepository
import unnamed.PagedResource
import com.dorvalin.freshcaller.backend.model.CallFlow
import unnamed.CallParams
import unnamed.EventBus
import unnamed.Feature
import unnamed.IntegrationEvent
import unnamed.NetworkAwareViewModel
import unnamed.SchedulerProvider

/**
 * The call screen's view model: the active call's screen state from the call session, whether the
 * session has ended, and the account features that decide which transfer and recording controls
 * the screen offers.
 */
class CallsViewModel @Inject constructor(
    val callSession: CallSession,
    val accountRepository: AccountRepository,
    val agentRepository: AgentRepository,
    val eventBus: EventBus,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    /** The screen state of the call being talked on. */
    val callUiLiveData = MutableLiveData<CallSession.ActiveCallUi>()

    /** The calls of the session (ringing, talking, parked) for the calls sheet. */
    val activeCallsLiveData = MutableLiveData<List<CallSession.ActiveCallUi>>()

    /** True once the session's last call is over. */
    val callEndedLiveData = MutableLiveData<Boolean>()

    /** Whether the call's post-call result offers a helpdesk ticket. */
    val fdIntegrationLiveData = MutableLiveData<Boolean>()

    val callParamsLiveData = MutableLiveData<CallParams>()
    val errorMessageLiveData = MutableLiveData<String>()
    val toastLiveData = MutableLiveData<String>()

    /** The loader dialog: shown or not, with its message. */
    val loaderLiveData = MutableLiveData<Pair<Boolean, Spannable>>()

    /** Set when a ticket was created for the call. */
    val ticketCreatedLiveData = MutableLiveData<Boolean>()

    /** Whether the transfer status sheet is open. */
    val transferStatus = MutableLiveData<Boolean>()

    private val keypadVisible = BehaviorSubject.createDefault(false)

    /** The in-call keypad's visibility, following the active call's keypad toggle. */
    val keypadVisibleObservable: Observable<Boolean> = keypadVisible.distinctUntilChanged()

    @JvmField
    var pauseRecordingEnabled = false
    var isWarmTransferEnabled = false
    var isQueueTransferEnabled = false

    val isPauseRecordingEnabled: Boolean get() = pauseRecordingEnabled

    /** The call flows (queues) a call can be transferred to, matching a search, 20 a page. */
    val recentFlows: (String) -> PagedResource<CallFlow> = { query -> agentRepository.getCallFlow(-1, 20, -1, query) }

    init {
        compositeDisposable.add(
            callSession.activeCall
                .observeOn(schedulerProvider.ui())
                .subscribe({ ui ->
                    if (ui != null) {
                        // Set first, so that the screen state's observers read it for this state.
                        fdIntegrationLiveData.value = ui.postCallActions.postCallResult is CallSession.PostCallResult.Freshdesk
                        callUiLiveData.value = ui
                        if (callParamsLiveData.value != ui.callParams) callParamsLiveData.value = ui.callParams
                        keypadVisible.onNext(ui.activeCallActions.keypad)
                    }
                }, { Timber.e(it) })
        )
        compositeDisposable.add(
            callSession.calls
                .observeOn(schedulerProvider.ui())
                .subscribe({ activeCallsLiveData.value = it }, { Timber.e(it) })
        )
        // The screen opens before the session tracks the new call, so only a session that had a
        // call and has none left counts as ended.
        compositeDisposable.add(
            callSession.isInCall
                .skipWhile { !it }
                .map { !it }
                .startWith(false)
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe({ callEndedLiveData.value = it }, { Timber.e(it) })
        )
        compositeDisposable.add(
            eventBus.events().ofType(IntegrationEvent.TicketCreated::class.java)
                .observeOn(schedulerProvider.ui())
                .subscribe({ ticketCreatedLiveData.value = true }, { Timber.e(it) })
        )
        compositeDisposable.add(
            accountRepository.hasFeature(Feature.PAUSE_RECORDING)
                .subscribe({ pauseRecordingEnabled = it }, { Timber.e(it) })
        )
        compositeDisposable.add(
            accountRepository.hasFeature(Feature.WARM_TRANSFER)
                .subscribe({ isWarmTransferEnabled = it }, { Timber.e(it) })
        )
        compositeDisposable.add(
            accountRepository.hasFeature(Feature.QUEUE_TRANSFER)
                .subscribe({ isQueueTransferEnabled = it }, { Timber.e(it) })
        )
    }
}
