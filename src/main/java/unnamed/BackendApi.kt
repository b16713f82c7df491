package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Company
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse

interface BackendApi {

    /**
     * Omitted arguments fall back to limit 90, offset 30 and pageSize 60, so a call with no
     * arguments does not start at offset zero.
     */
    fun getContactsPage(
        limit: Int = 90,
        offset: Int = 30,
        pageSize: Int = 60
    ): bb1<Contact>

    fun observeContacts(letter: String): xc0<List<Contact>>

    fun listContacts(timeStamp: Int): hq1<List<Contact>>

    fun searchCompanies(query: String): hq1<List<Company>>

    fun listCalls(callCreatedAt: String): hq1<List<Call>>

    fun createCompany(name: String): hq1<CreateCompanyResponse>

    fun createContact(contactForm: CreateContactForm): hq1<CreateContactResponse>
}
