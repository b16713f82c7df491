package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.util.exceptions.GoException
import javax.inject.Inject

/**
 * The contact screen: the contact's recent calls, and whether numbers can be added here.
 */
class ContactActionsHelper @Inject constructor(
    private val contactsRepository: BackendApi,
    integrationsRepository: TicketRepository,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    /**
     * True while contacts are edited outside this app (a bundle), so no number is added here.
     */
    val canAddNumber: Boolean = integrationsRepository.isEditContactsDisabled().blockingGet()

    /**
     * The recent calls with the state of their request.
     */
    val callLogs = MutableLiveData<Pair<List<Call>?, Pair<Status, RequestError?>?>>()

    /**
     * The state of the contact itself: FAILED when it is gone.
     */
    val contactStatus = MutableLiveData<Pair<Status?, RequestError?>>()

    /**
     * A call could not start: true during post-call work, false when a call already exists.
     */
    val callActionError = MutableLiveData<Boolean>()

    fun loadCallLogs(contactId: String) {
        callLogs.value = Pair(callLogs.value?.first, Pair(Status.RUNNING, null))
        disposables.add(contactsRepository.listCalls(contactId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ calls ->
                callLogs.value = Pair(calls, Pair(Status.SUCCESS, null))
                contactStatus.value = Pair(Status.SUCCESS, null)
            }, { error ->
                val requestError = RequestError((error as? GoException)?.code ?: 0, error.message)
                callLogs.value = Pair(null, Pair(Status.FAILED, requestError))
                contactStatus.value = Pair(Status.FAILED, requestError)
            }))
    }

    /**
     * The contact was acted on: its calls load again.
     */
    fun onContactAction(contactId: String) = loadCallLogs(contactId)
}
