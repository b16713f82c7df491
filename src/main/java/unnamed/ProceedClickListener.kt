package unnamed

import android.app.Activity
import android.content.DialogInterface

/** The "proceed" answer to the device security dialog: the user goes on, and the dialog's activity closes. */
class ProceedClickListener(private val activity: Activity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
