/*
 * Converts a notes-update response into a SaveNotesState and posts it to the view model's
 * saveNotesResult. The first argument is always false and the second is the success flag; the
 * error text is passed only when it is non-empty.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse
import timber.log.Timber

class NotesUpdateHandler(private val notesViewModel: NotesViewModel2) : (UpdateNotesResponse) -> Unit {
  override fun invoke(response: UpdateNotesResponse) {
    if (response.success) {
      Timber.i("Notes update Successful.")
      notesViewModel.saveNotesResult.postValue(NotesViewModel2.SaveNotesState(false, true))
    } else {
      if (response.error.isNullOrEmpty().not()) {
        Timber.i("Notes update Failed. Error : ${response.error}")
        notesViewModel.saveNotesResult.postValue(NotesViewModel2.SaveNotesState(false, false, response.error))
      } else {
        Timber.i("Notes Update Failed!")
        notesViewModel.saveNotesResult.postValue(NotesViewModel2.SaveNotesState(false, false))
      }
    }
  }
}
