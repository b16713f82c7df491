/*
 * Forwards a click to the host activity's back press, if attached.
 */
package unnamed

import android.view.View

class ToolbarBackClickListener(private val host: NotesFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        host.activity?.onBackPressed()
    }
}
