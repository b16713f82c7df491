package unnamed

import com.dorvalin.freshcaller.backend.model.CreateTicketForm

/**
 * Every member returns an hq1, and getUserInfo may yield a null AppEdition.
 */
interface TicketRepository {
    fun isEnabled(): hq1<Boolean>
    fun createTicket(feedbackMessage: String, ticketForm: CreateTicketForm): hq1<String>
    fun getUserInfo(): hq1<AppEdition?>
    fun isNetworkAvailable(): hq1<Boolean>
    fun isSyncing(): hq1<Boolean>
    fun isReady(): hq1<Boolean>
}
