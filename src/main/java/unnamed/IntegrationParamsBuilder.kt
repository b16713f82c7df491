/*
 * Builds the parameter map for a call-log integration step by step. Each add method copies the
 * details' values, adds its own entries and returns a new details object, so the input is never
 * modified and the methods can be chained in any order. getDomainUri derives the call-log endpoint
 * from the account's domain. Both addCallParams and getDomainUri block the calling thread until
 * one result arrives.
 */
package unnamed

import android.net.Uri
import android.os.SystemClock

import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.Contact
import javax.inject.Inject

class IntegrationParamsBuilder @Inject constructor(private val integrationsRepository: TicketRepository,
                               private val accountRepository: AccountRepository) {

    fun addCallParams(integrationDetails: CallParams.IntegrationDetails.FreshSalesIntegrationDetails,
                      startTime: Long,
                      direction: String,
                      callDetails: CallDetails,
                      callParams: CallParams,
                      noteStore: RemoteLookup): CallParams.IntegrationDetails.FreshSalesIntegrationDetails {
        val params = integrationDetails.values.toMutableMap()
        // startTime must come from the elapsedRealtime clock. For example, a start of 1000 with a
        // current value of 61000 gives 60000 ms.
        params["call_duration"] = SystemClock.elapsedRealtime() - startTime
        params["freshcaller_id"] = callDetails.id

        // blockingGet waits for the notes lookup, keyed by the call's unique id, and rethrows any
        // error it ends with.
        params["call_notes"] = noteStore.fetchStream(callParams.uniqueId.toString()).blockingGet()

        params["call_direction"] = direction
        return integrationDetails.copy(values = params)
    }

    fun addContactParams(integrationDetails: CallParams.IntegrationDetails.FreshSalesIntegrationDetails,
                         appName: String,
                         contact: Contact,
                         contactNumber: String): CallParams.IntegrationDetails.FreshSalesIntegrationDetails {
        val params = integrationDetails.values.toMutableMap()
        params["initiator_app"] = appName
        params["contact_id"] = contact.id
        // When name is null, the contact's display name is used instead.
        params["contact_name"] = (contact.name ?: contact.displayName(""))
        params["to_number"] = contactNumber
        // The integration_type entry is added only for that one app name; for any other app the
        // key is left as it was.
        if (appName == "freshcaller") {
            params["integration_type"] = "sales360"
        }
        // A null flag is stored as false.
        params["is_mcr"] = contact.isMCR ?: false
        return integrationDetails.copy(values = params)
    }

    fun addNumberParam(integrationDetails: CallParams.IntegrationDetails.FreshSalesIntegrationDetails,
                       number: String): CallParams.IntegrationDetails.FreshSalesIntegrationDetails {
        val params = integrationDetails.values.toMutableMap()
        params["freshcaller_number"] = number
        return integrationDetails.copy(values = params)
    }

    fun getDomainUri(): Uri {
        val freshSalesDomain = accountRepository.getDomain().blockingGet().domainUrl

        // Every /crm/phone segment becomes /crm/sales before the suffix is appended; a domain
        // without that segment just gets /add_call_log added to its end.
        val uri = Uri.parse(freshSalesDomain.replace("/crm/phone", "/crm/sales") + "/add_call_log")
        return uri
    }
}
