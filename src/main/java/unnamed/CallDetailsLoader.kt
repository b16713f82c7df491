package unnamed

import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession

internal class CallDetailsLoader(
    val callRepository: CallsApi,
    schedulerProvider: SchedulerProvider2,
    networkManager: NetworkManager,
    val homeDataHolder: CallSessionLiveData,
    val eventBus: RxEventBus,
    val callSession: CallSession,
    val callManager: CallManager,
    val integrationsRepository: TicketRepository

) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    var phoneNumber: String? = null
    var callSummary: CallSummary? = null
    /**
     * blockingGet holds the constructing thread until a value arrives; an error is thrown from the
     * constructor.
     */
    val isEditContactsDisabled: Boolean = integrationsRepository.isEditContactsDisabled().blockingGet()
    /**
     * True when user info contains any of the three CRM editions.
     */
    val hasCrmIntegration = integrationsRepository.userInfo.blockingGet().containsAny(AppEdition.CRM_TELEPHONY, AppEdition.CRM_MESSAGING, AppEdition.CRM_CXSUITE)

    val callSummaryState = v21<Resource<CallSummary>>()

    val recordingConnectionState = ConnectionRelay<c71<CallRecordingConnectionManager.SeekBarData>>()

    val loadingState = v21<Boolean>()

    /**
     * InitialState is the only state defined.
     */
    sealed class CallDetailsState {
        object InitialState : CallDetailsState()
    }
}
