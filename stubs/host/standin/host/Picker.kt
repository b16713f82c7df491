package standin.host

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.robolectric.Shadows.shadowOf

/**
 * The host's file picker: no document app runs here, so a content pick (ACTION_GET_CONTENT) the
 * activity started for a result is answered as the user's choice of [file] would be. Returns
 * whether there was such a pick to answer.
 */
fun answerPicker(activity: Activity, file: File): Boolean {
    val pick = shadowOf(activity).nextStartedActivityForResult ?: return false
    if (pick.intent.action != Intent.ACTION_GET_CONTENT) return false
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    return true
}
