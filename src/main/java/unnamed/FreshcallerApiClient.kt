/*
 * RemoteDataSource is implemented by passing each backend function to melbeviaRequest, together
 * with the message ADAPTER that decodes its reply, which gives a Single of the decoded message.
 * The ok and error lambdas hand melbeviaRequest's callbacks straight to the backend function. The
 * two create calls first encode their form into the bytes the backend takes. List fetches decode a
 * wrapper message and then map it to its list field.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Calls
import com.dorvalin.freshcaller.backend.model.Companies
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.Contacts
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import io.reactivex.Single
import javax.inject.Inject
import melbevia.Melbevia

/**
 * The contacts part of the backend client: each call goes to Melbevia and decodes the message it
 * answers with. Errors reach the Single as GoException (see errorCallback); an expired session is
 * also posted on eventBus.
 */
class FreshcallerApiClient @Inject constructor(val eventBus: EventBus) : RemoteDataSource {

    override fun fetchCompanies(query: String): Single<Companies> =
        melbeviaRequest(eventBus, Companies.ADAPTER) { ok, error -> Melbevia.searchCompanies(query, ok, error) }

    /**
     * The form goes out encoded, and the reply decodes as CreateContactResponse.
     */
    override fun createContact(form: CreateContactForm): Single<CreateContactResponse> =
        melbeviaRequest(eventBus, CreateContactResponse.ADAPTER) { ok, error -> Melbevia.createOrUpdateContact(form.encode(), ok, error) }

    /**
     * The reply decodes as the Contacts wrapper, and the caller receives only its contacts list.
     */
    override fun fetchContacts(query: String): Single<List<Contact>> =
        melbeviaRequest(eventBus, Contacts.ADAPTER) { ok, error -> Melbevia.searchContactObjects(query, ok, error) }
            .map { it.contacts }

    /**
     * The Calls wrapper's call field holds the list of the contact's recent calls.
     */
    override fun fetchCalls(contactId: String): Single<List<Call>> =
        melbeviaRequest(eventBus, Calls.ADAPTER) { ok, error -> Melbevia.getRecentCallsForContact(contactId, ok, error) }
            .map { it.call }

    override fun createCompany(form: CreateCompanyForm): Single<CreateCompanyResponse> =
        melbeviaRequest(eventBus, CreateCompanyResponse.ADAPTER) { ok, error -> Melbevia.createOrUpdateCompany(form.encode(), ok, error) }

    /**
     * The page number is passed through unchanged, with no range check at this point.
     */
    override fun fetchContactsPage(page: Int): Single<List<Contact>> =
        melbeviaRequest(eventBus, Contacts.ADAPTER) { ok, error -> Melbevia.getContacts(page, ok, error) }
            .map { it.contacts }

    override fun fetchContact(contactId: String): Single<Contact> =
        melbeviaRequest(eventBus, Contact.ADAPTER) { ok, error -> Melbevia.getContact(contactId, ok, error) }
}
