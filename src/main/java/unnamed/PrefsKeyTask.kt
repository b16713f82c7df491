package unnamed

import io.reactivex.functions.Action

/** Removes the notes kept on the device for a call. */
class PrefsKeyTask(private val store: SharedPrefsNoteStore, private val id: String, private val kind: Int) : Action {
    override fun run() {
        store.preferences.edit().remove("NOTES_TOKEN_KEY_$id").apply()
    }
}
