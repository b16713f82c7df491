/*
 * Supplies data sources for the paged contact list. Each create() call takes a ContactsPageSource
 * from the provider and publishes it through sourceLiveData so observers can reach the current
 * source. It then returns that source to the Paging library.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.Contact
import javax.inject.Inject
import javax.inject.Provider

class ContactsDataSourceFactory @Inject constructor(private val contactsDataSourceProvider:
                                Provider<ContactsPageSource>)
    : DataSource.Factory<Int, Contact>() {

    val sourceLiveData = MutableLiveData<NetworkPagingDataSource<Contact>>()

    override fun create(): DataSource<Int, Contact> {
        val latestSource = (contactsDataSourceProvider.get())
        sourceLiveData.postValue(latestSource)
        return latestSource
    }
}
