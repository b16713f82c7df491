package unnamed

import android.content.SharedPreferences

class PreferencesTicketStore(val sharedPreferences: SharedPreferences) : TicketStore {

    override fun observeTicket(id: String): hq1<String> {
        // Each call builds a fresh task that holds this store and the given id.
        return uq1(PreferenceTask(id, this, 2))
    }

    override fun deleteTicket(id: String): co {
        return mo(DeleteTicketTask(this, id, 5))
    }

    override fun saveTicket(id: String, ticketUrl: String): co {
        return mo(SaveTicketTask(this, id, ticketUrl, 1))
    }
}
