/*
 * Loads a call's summary and publishes its progress to the UI through LiveData. The constructor
 * blocks on two TicketRepository calls, so the contact-edit and CRM flags are fixed when the
 * object is created. loadCallSummary posts Loading, fetches on the io scheduler and delivers on
 * the ui scheduler. It stores the summary and caller number, then emits Success, or Failure
 * carrying the last known summary. The subscription joins the inherited disposables.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

internal class CallDetailsLoader @Inject constructor(
    val callRepository: CallsApi,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager,
    val homeDataHolder: CallSessionLiveData,
    val eventBus: EventBus,
    val callSession: CallSession,
    val callManager: CallManager,
    val integrationsRepository: TicketRepository

) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    var phoneNumber: String? = null
    var callSummary: CallSummary? = null
    /**
     * blockingGet holds the constructing thread until the Single emits and rethrows its error, so
     * a failure here aborts construction.
     */
    val isEditContactsDisabled: Boolean = integrationsRepository.isEditContactsDisabled().blockingGet()
    /**
     * This is computed once, from the user's editions matched against the three CRM editions.
     */
    val hasCrmIntegration = integrationsRepository.getUserInfo().blockingGet().containsAny(AppEdition.CRM_TELEPHONY, AppEdition.CRM_MESSAGING, AppEdition.CRM_CXSUITE)

    val callSummaryState = MutableLiveData<Resource<CallSummary>>()

    /**
     * BehaviorSubject replays the latest Observable of seek-bar data to each new subscriber.
     */
    val recordingConnectionState = BehaviorSubject.create<Observable<CallRecordingConnectionManager.SeekBarData>>()

    val loadingState = MutableLiveData<Boolean>()

    /**
     * The summary offers the recording unless the agent's call logs are restricted.
     */
    var showRecording: Boolean = true

    /**
     * No contact actions while contacts are edited outside this app.
     */
    val hideContactMenu: Boolean
        get() = isEditContactsDisabled

    /**
     * Loads the summary of callId: Loading, then Success or Failure.
     */
    fun loadCallSummary(callId: String) {
        // Passing the previous summary keeps old data visible during a reload. On the first load
        // it is null.
        callSummaryState.value = Resource.Loading(callSummary)
        loadingState.value = true
        // doFinally resets loadingState after success, error or disposal.
        disposables.add(callRepository.getCallSummary(callId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doFinally { loadingState.value = false }
            .subscribe({ summary ->
                callSummary = summary
                // phoneNumber is set only from a successful summary.
                phoneNumber = summary.Caller_number
                // Failure, in the error branch, keeps the last good summary alongside the error.
                callSummaryState.value = Resource.Success(summary)
            }, { error -> callSummaryState.value = Resource.Failure(callSummary, error) }))
    }

    /**
     * InitialState is the only state declared.
     */
    sealed class CallDetailsState {
        object InitialState : CallDetailsState()
    }
}
