/*
 * Declares the backend calls for contacts, companies and calls. Contacts come as a paged resource
 * or as a Flowable stream for a letter, and the list and create calls each return an RxJava Single
 * that emits one result.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Company
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import io.reactivex.Flowable
import io.reactivex.Single

interface BackendApi {

    /**
     * A call with no arguments uses limit 90, offset 30 and pageSize 60.
     */
    fun getContactsPage(
        limit: Int = 90,
        offset: Int = 30,
        pageSize: Int = 60
    ): PagedResource<Contact>

    fun observeContacts(letter: String): Flowable<List<Contact>>

    fun listContacts(timeStamp: Int): Single<List<Contact>>

    fun searchCompanies(query: String): Single<List<Company>>

    fun listCalls(callCreatedAt: String): Single<List<Call>>

    fun createCompany(name: String): Single<CreateCompanyResponse>

    fun createContact(contactForm: CreateContactForm): Single<CreateContactResponse>
}
