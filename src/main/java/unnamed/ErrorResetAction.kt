/*
 * Error callback that logs the throwable and posts a state that is neither saved nor saving.
 * postValue works from any thread.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import timber.log.Timber

class ErrorResetAction(private val owner: NotesViewModel2) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Timber.e(e)
        owner.saveNotesResult.postValue(
            NotesViewModel2.SaveNotesState(isNotesSaved = false, isSaving = false)
        )
    }
}
