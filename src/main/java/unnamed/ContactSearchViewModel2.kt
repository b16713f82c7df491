package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager

class ContactSearchViewModel2(
        val contactsRepository: ContactsRepository,
        schedulerProvider: SchedulerProvider,
        networkManager: NetworkManager
): NetworkAwareViewModel<ContactSearchViewModel2.SearchAction>(
        schedulerProvider,
        networkManager
) {
    val searchResults = MutableLiveData<List<ContactSearchListItem>>()

    init {
        // ContactSearch is a data class, so distinctUntilChanged skips a query equal to the
        // previous one. switchMapSingle drops the result of an earlier search still running.
        addDisposable(
                actionSubject.ofType(SearchAction.ContactSearch::class.java)
                        .observeOn(schedulerProvider.newThread)
                        .distinctUntilChanged()
                        .observeOn(schedulerProvider.main)
                        .switchMapSingle {
                            contactsRepository.searchContact(it.query)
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
