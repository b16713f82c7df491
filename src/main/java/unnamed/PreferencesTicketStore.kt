/*
 * Wraps ticket reads, deletes and saves against SharedPreferences as deferred Rx sources, so
 * storage is not touched until subscription. Each source hands its work to a task object given
 * this store, the ticket id and a numeric mode.
 */
package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single

class PreferencesTicketStore(val sharedPreferences: SharedPreferences) : TicketStore {

    override fun observeTicket(id: String): Single<String> {
        return Single.fromCallable(PreferenceTask(id, this, 2) as java.util.concurrent.Callable<String>)
    }

    override fun deleteTicket(id: String): Completable {
        return Completable.fromAction(DeleteTicketTask(this, id, 5))
    }

    override fun saveTicket(id: String, ticketUrl: String): Completable {
        return Completable.fromAction(SaveTicketTask(this, id, ticketUrl, 1))
    }
}
