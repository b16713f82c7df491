package unnamed

import com.dorvalin.freshcaller.backend.model.Contact

/**
 * Each holder is created once per instance and shared by all its readers.
 */
class CallSessionLiveData {
     val numbers = vd<Resource<com.dorvalin.freshcaller.backend.model.Number>>()
     val contacts = vd<ua1<Contact>>()
     val loading = vd<Boolean>()
 }
