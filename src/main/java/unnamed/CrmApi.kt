/*
 * Contract for CRM lookups and creations, each returning an RxJava Single that emits one result or
 * an error. Companies and contacts are fetched by email address and calls by a search string.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Companies
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import io.reactivex.Single

interface CrmApi {
    fun fetchCompanies(email: String): Single<Companies>
    fun createContact(contact: CreateContactForm): Single<CreateContactResponse>
    fun fetchContacts(email: String): Single<List<Contact>>
    fun createCompany(company: CreateCompanyForm): Single<CreateCompanyResponse>
    fun fetchCalls(searchQuery: String): Single<List<Call>>
}
