package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager

class NotesViewModel2(
    val callRepository: CallsApi,
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {
    val saveNotesResult = MutableLiveData<SaveNotesState>()

    /**
     * Starts as "VIEW_NOTES"; callers replace it with other mode strings.
     */
    var mode = "VIEW_NOTES"

    var notes = ""

    /** The call whose notes are edited; blank until the call screen sets it. */
    var callId = ""

    /** True once the notes were saved to the backend. */
    var notesSaved = false

    /**
     * The state of a save of these notes that the screen asks for: saving while the notes differ
     * from what was saved last.
     */
    fun getSaveState(notes: String): SaveNotesState {
        val changed = notes != this.notes
        this.notes = notes
        return SaveNotesState(changed, notesSaved && !changed)
    }

    /**
     * A notes save as the notes screen follows it: still saving, saved, and the backend's reason
     * when it failed. errorMessage defaults to an empty string rather than null, though null is
     * allowed.
     */
    data class SaveNotesState(
        val isSaving: Boolean,
        val isNotesSaved: Boolean,
        val errorMessage: String? = ""
    )
}
