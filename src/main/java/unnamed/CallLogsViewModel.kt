package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.internal.functions.Functions
import timber.log.Timber

/**
 * What the My calls and All calls screens share: the agent's restrictions, the call-back state and
 * the events of a call started from the list.
 */
abstract class CallLogsViewModel(
    agentStore: AgentStore,
    homeDataHolder: CallSessionLiveData,
    callSession: CallSession,
    integrationsRepository: TicketRepository,
    accountRepository: AccountRepository,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    /**
     * A restricted agent sees the calls but not their recordings.
     */
    val hasRestrictedCallLogs: Boolean = agentStore.hasRestrictedCallLogs().blockingGet()

    /**
     * True while the contacts live in the helpdesk (Support 360 bundle with the UCR contact
     * flow): the call details then offer no contact actions.
     */
    var isCallLogRestricted: Boolean = false
        private set

    val isCallRestricted: Boolean
        get() = isCallLogRestricted

    /**
     * False while contacts may not be created or edited in this app.
     */
    var contactMenuEnabled: Boolean = true
        private set

    private val callActive = MutableLiveData<Boolean>()

    val switchState = CallLogsCallState(homeDataHolder.numbers, callActive)

    val callActions: CallLogsCallState
        get() = switchState

    /**
     * A call to start: whether to close the screen after it starts, and its parameters.
     */
    val outgoingCall = MutableLiveData<Pair<Boolean, CallParams.OutgoingCallParams>>()

    /**
     * A call could not start: true during post-call work, false when a call already exists.
     */
    val connectionStatus = MutableLiveData<Boolean>()

    init {
        disposables.add(callSession.isInCall
            .subscribe({ callActive.postValue(it) }, { Timber.e(it, "Call session state failed") }))
        disposables.add(integrationsRepository.isSupport360Bundle()
            .flatMap { bundle -> if (bundle) accountRepository.hasFeature(Feature.UCR_CONTACT_FLOW) else io.reactivex.Single.just(false) }
            .subscribeOn(schedulerProvider.io())
            .subscribe({ isCallLogRestricted = it }, Functions.ON_ERROR_MISSING))
        disposables.add(integrationsRepository.isEditContactsDisabled()
            .subscribeOn(schedulerProvider.io())
            .subscribe({ contactMenuEnabled = !it }, Functions.ON_ERROR_MISSING))
    }
}
