package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.network.NetworkManager

class ContactsPageSource(
  schedulerProvider: SchedulerProvider,
  private val contactsRepository: BackendApi,
  networkManager: NetworkManager
) : NetworkPagingDataSource<Contact>(schedulerProvider, networkManager) {

  /**
   * Fetches one contacts page from the backend and maps it into a Result.
   */
  override fun loadPage2(pageNumber: Int): xc0<Result<MutableList<Contact>>> {
    // The mapper gets this result's data only if it has any, otherwise null.
    val initialResult = Result.Idle<MutableList<Contact>>()
    return contactsRepository
        .listContacts(pageNumber)
        .u()
        .j(CallListMapper(if (initialResult.hasData()) initialResult.getDataOrThrow() else null, 0))
  }
}
