/*
 * Shows the fragment's notes error layout when input is invalid, hides it when valid, and records
 * the state.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment

class NotesErrorToggle(val fragment: CallFragment) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        fragment.notesErrorShown = !valid
        fragment.view?.findViewById<View>(R.id.notesErrorLayout)!!.visibility = if (valid) View.GONE else View.VISIBLE
    }
}
