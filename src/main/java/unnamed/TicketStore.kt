package unnamed

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The helpdesk ticket made for a call, kept by the call's id: its URL (empty when there is none),
 * and saving and deleting it.
 */
interface TicketStore {
    fun observeTicket(id: String): Single<String>
    fun deleteTicket(id: String): Completable
    fun saveTicket(id: String, ticketUrl: String): Completable
}
