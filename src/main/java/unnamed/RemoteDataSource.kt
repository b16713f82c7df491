/*
 * Declares the backend requests for contacts, companies and a contact's calls. Each one is a
 * Single that gives exactly one result or one error.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Companies
import com.dorvalin.freshcaller.backend.model.Company
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import io.reactivex.Single

/**
 * The backend's contacts and companies, one request each.
 */
interface RemoteDataSource {

    fun fetchCompanies(query: String): Single<Companies>

    fun createContact(form: CreateContactForm): Single<CreateContactResponse>

    /**
     * fetchContacts searches by a query string, while fetchContactsPage reads by page number.
     */
    fun fetchContacts(query: String): Single<List<Contact>>

    fun fetchCalls(contactId: String): Single<List<Call>>

    fun createCompany(form: CreateCompanyForm): Single<CreateCompanyResponse>

    fun fetchContactsPage(page: Int): Single<List<Contact>>

    fun fetchContact(contactId: String): Single<Contact>
}

/**
 * Unwraps the list from the Companies reply that fetchCompanies gives.
 */
fun Companies.extractCompanies(): List<Company> = companies
