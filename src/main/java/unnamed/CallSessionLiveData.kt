/*
 * Singleton holder of three observable values for the call session: a number resource, paged
 * contacts and a loading flag, so every injected user shares the same instances.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.dorvalin.freshcaller.backend.model.Contact
import javax.inject.Inject
import javax.inject.Singleton

@Suppress("DEPRECATION")
@Singleton
class CallSessionLiveData @Inject constructor() {
     val numbers = MutableLiveData<Resource<com.dorvalin.freshcaller.backend.model.Number>>()
     val contacts = MutableLiveData<PagedList<Contact>>()
     val loading = MutableLiveData<Boolean>()
 }
