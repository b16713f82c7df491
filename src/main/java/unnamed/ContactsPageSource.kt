/*
 * Loads one page of contacts from the backend as a Flowable and passes the results through
 * ResultTransformer for the network-aware paging base.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Flowable
import javax.inject.Inject

class ContactsPageSource @Inject constructor(
  schedulerProvider: SchedulerProvider,
  private val contactsRepository: BackendApi,
  networkManager: NetworkManager
) : NetworkPagingDataSource<Contact>(schedulerProvider, networkManager) {

  override fun loadPage2(pageNumber: Int): Flowable<Resource<List<Contact>>> {
    // ResultTransformer gets initialResult's data only when hasData is true, and null otherwise.
    val initialResult = Resource.Idle<List<Contact>>()
    return contactsRepository
        .listContacts(pageNumber)
        .toFlowable()
        .compose(ResultTransformer(if (initialResult.hasData) initialResult.dataOrThrow else null, 0))
  }
}
