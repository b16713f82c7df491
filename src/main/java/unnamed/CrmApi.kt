package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Companies
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse

/**
 * Each call returns a single-value stream that emits one result or an error.
 */
interface CrmApi {
    /**
     * Lookups by email return every match; an unknown email may yield an empty result.
     */
    fun fetchCompanies(email: String): SingleStream<Companies>
    fun createContact(contact: CreateContactForm): SingleStream<CreateContactResponse>
    fun fetchContacts(email: String): SingleStream<List<Contact>>
    fun createCompany(company: CreateCompanyForm): SingleStream<CreateCompanyResponse>
    /**
     * Search query is passed through unchanged to the backend.
     */
    fun fetchCalls(searchQuery: String): SingleStream<List<Call>>
}
