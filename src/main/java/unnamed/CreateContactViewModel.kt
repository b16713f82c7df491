package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import com.dorvalin.freshcaller.network.NetworkManager

class CreateContactViewModel(
    schedulerProvider: SchedulerProvider,
    private val contactsRepository: ContactsRepository,
    networkManager: NetworkManager,
) :
    BaseViewModel<Any>(schedulerProvider, networkManager) {

    private var contact: Contact? = null

    /**
     * Resource.Idle() is passed in at creation, before any contact has been saved.
     */
    private var createContactResult: v21<Resource<CreateContactResponse>> =
        v21<Resource<CreateContactResponse>>().also {
            it.m(Resource.Idle())
        }

    var phoneNumber : String? = null

    /**
     * Both flags start false, and step starts at 1, for a form that has not loaded or saved yet.
     */
    var isSaving : Boolean = false
    var isLoaded : Boolean = false
    var step : Int = 1


}
