/*
 * Exposes CRM backend calls as hq1 results. Each method builds a request task holding this client,
 * its argument and a numeric mode, wraps it with iq1, then chains further steps. Contacts take the
 * longest route: flattening, a null check, a validated buffer size and a per-item mapper.
 * Companies go through an error-fallback step instead.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Companies
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse

import java.util.Objects

class BackendApiClient(val eventBus: EventBus) : CrmApi {
    override fun fetchCalls(callUrl: String?): hq1<List<Call>> {
        val calls = xq1(iq1(CallsRequest(callUrl, this, 2)), MappingFunction.mapCallsCall)
        return mq1(calls, CallsResultMapper(callUrl, 3))
    }

    override fun fetchContacts(number: String?): hq1<List<Contact>> {
        val contacts = xq1(iq1(ClientRequest(number, this, 5)), PairMapper.contactsOf)
                .q(ListFlattener.INSTANCE)
                .u()
        val mapper = PipelineStep.contactsToWrappers
        // Throws a NullPointerException if the chained result is null, before the buffer size is
        // checked.
        Objects.requireNonNull(contacts)
        val bufferSize = xc0.l
        // The buffer size is checked under the name bufferSize before td0 is built with it.
        y61.a(bufferSize, "bufferSize")
        return xe0(td0(contacts, mapper, bufferSize))
    }

    override fun fetchCompanies(number: String?): hq1<Companies> {
        return er1(iq1(ClientTask(number, this, 4)), PipelineStep.companyErrorFallback)
    }

    override fun createContact(createContactForm: CreateContactForm?): hq1<CreateContactResponse> {
        return mq1(iq1(ClientRequest(createContactForm, this, 4)), CallActionHandler2.logContactSaved)
    }

    override fun createCompany(createCompanyForm: CreateCompanyForm?): hq1<CreateCompanyResponse> {
        return mq1(iq1(ClientTask(createCompanyForm, this, 3)), TaskDispatcher.KIND_4_D)
    }
}
