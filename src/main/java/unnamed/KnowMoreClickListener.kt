package unnamed

import android.app.Activity
import android.content.DialogInterface

/** The "know more" answer to the device security dialog: only the dialog closes. */
class KnowMoreClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
