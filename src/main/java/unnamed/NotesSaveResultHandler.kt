/*
 * Forwards each save-notes state to the fragment's uiStates, then shows or hides the notes error
 * text. The error shows only when the state is neither saving nor saved. It uses the state's
 * message, or a default string when that message is null or empty.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R

class NotesSaveResultHandler(val notesFragment: NotesFragment) : Function1<NotesViewModel2.SaveNotesState, Unit> {
    override fun invoke(saveResult: NotesViewModel2.SaveNotesState) {
        notesFragment.uiStates.onNext(saveResult)

        if (!saveResult.isSaving && !saveResult.isNotesSaved) {
            val error = saveResult.errorMessage
            val errorMessage = if (error.isNullOrEmpty()) {
                notesFragment.getString(R.string.save_notes_default_error_text)
            } else {
                error
            }

            if (!errorMessage.isNullOrEmpty()) {
                notesFragment.view?.findViewById<View>(R.id.notesErrorTextView)!!.visibility = View.VISIBLE
                notesFragment.view?.findViewById<AppCompatTextView>(R.id.notesErrorTextView)?.setText(errorMessage)
            }
        } else {
            // A saving or saved state hides the error. The !! throws if the fragment has no view.
            notesFragment.view?.findViewById<View>(R.id.notesErrorTextView)!!.visibility = View.GONE
        }
    }

}
