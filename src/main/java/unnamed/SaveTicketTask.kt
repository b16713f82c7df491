package unnamed

import io.reactivex.functions.Action

/** Keeps the URL of the ticket made for a call, under the call's id. */
class SaveTicketTask(
    private val store: PreferencesTicketStore,
    private val id: String,
    private val ticketUrl: String,
    private val kind: Int
) : Action {
    override fun run() {
        store.sharedPreferences.edit().putString("TICKET_URL_KEY_$id", ticketUrl).apply()
    }
}
