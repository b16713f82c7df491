/*
 * Holds the state of a contact-creation screen and turns a CreateContactForm into a stream of
 * Resource states. saveContact runs the backend request on the io scheduler and maps errors to
 * Failure instead of ending with an error. It does not write createContactResult, so whoever
 * subscribes must post the states there for that LiveData's observers to see them.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Observable
import javax.inject.Inject

class CreateContactViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    val contactsRepository: BackendApi,
    networkManager: NetworkManager,
) :
    NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    var contact: Contact? = null

    /**
     * Starts at Idle so an observer has a value before any save.
     */
    var createContactResult: MutableLiveData<Resource<CreateContactResponse>> =
        MutableLiveData<Resource<CreateContactResponse>>().also {
            it.value = Resource.Idle()
        }

    var phoneNumber : String? = null

    var isSaving : Boolean = false
    var isLoaded : Boolean = false
    var step : Int = 1

    /**
     * Creates or updates the contact: Loading, then Success with the backend's answer (which may
     * carry field errors) or Failure.
     */
    fun saveContact(form: CreateContactForm): Observable<Resource<CreateContactResponse>> =
        contactsRepository.createContact(form)
            .subscribeOn(schedulerProvider.io())
            .map<Resource<CreateContactResponse>> { Resource.Success(it) }
            .onErrorReturn { Resource.Failure(null, it) }
            .toObservable()
            .startWith(Resource.Loading())


}
