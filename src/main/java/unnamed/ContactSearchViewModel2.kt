package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ContactSearchViewModel2 @Inject constructor(
        val contactsRepository: BackendApi,
        schedulerProvider: SchedulerProvider,
        networkManager: NetworkManager
): NetworkAwareViewModel<ContactSearchViewModel2.SearchAction>(
        schedulerProvider,
        networkManager
) {
    val searchResults = MutableLiveData<List<ContactSearchListItem>>()

    /**
     * Where the sheet's search actions go.
     */
    val taskDispatcher = Consumer<SearchAction> { actionSubject.onNext(it) }

    init {
        // ContactSearch is a data class, so distinctUntilChanged skips a query equal to the
        // previous one. switchMapSingle drops the result of an earlier search still running.
        disposables.add(
                actionSubject.ofType(SearchAction.ContactSearch::class.java)
                        .observeOn(schedulerProvider.newThreadScheduler)
                        .distinctUntilChanged()
                        .observeOn(schedulerProvider.mainScheduler)
                        .switchMapSingle {
                            contactsRepository.observeContacts(it.query).firstOrError()
                                    .map { contacts -> contacts.map<com.dorvalin.freshcaller.backend.model.Contact, ContactSearchListItem> { contact -> ContactSearchListItem.ContactResult(contact) } }
                        }
                        .subscribe(
                                { contacts ->
                                    searchResults.postValue(contacts)
                                },
                                {
                                    // After an error the stream terminates, so later ContactSearch
                                    // actions get no results.
                                    it.printStackTrace()
                                    error(it.message ?: "")
                                }
                        ))
    }

    sealed class SearchAction {
	  data class ContactSearch(
            val query: String
    ) : SearchAction()
    }
}
