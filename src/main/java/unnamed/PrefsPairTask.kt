package unnamed

import io.reactivex.functions.Action

/** Keeps a call's notes on the device, under the call's id, until they are saved to the backend. */
class PrefsPairTask(
    private val store: SharedPrefsNoteStore,
    private val id: String,
    private val note: String,
    private val kind: Int
) : Action {
    override fun run() {
        store.preferences.edit().putString("NOTES_TOKEN_KEY_$id", note).apply()
    }
}
