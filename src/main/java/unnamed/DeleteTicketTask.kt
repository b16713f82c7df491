package unnamed

import io.reactivex.functions.Action

/** Removes the ticket URL kept for a call. */
class DeleteTicketTask(private val store: PreferencesTicketStore, private val id: String, private val kind: Int) : Action {
    override fun run() {
        store.sharedPreferences.edit().remove("TICKET_URL_KEY_$id").apply()
    }
}
