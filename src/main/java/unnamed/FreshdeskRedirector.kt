/*
 * Opens URLs through ACTION_VIEW intents. redirectToFreshdesk ignores a null URL and checks for
 * one specific helpdesk package. If that package is missing, it opens the package's store listing
 * instead. If it is installed but no activity resolves the intent, it shows a custom toast.
 * openTicketUrl only launches the URL when some activity can handle it, and otherwise does
 * nothing.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import timber.log.Timber

/**
 * Handles Ticket invocation with third party app.
 *
 */
class FreshdeskRedirector @javax.inject.Inject constructor() {

    fun redirectToFreshdesk(activity: Activity, url: String?) {

        // A null URL is logged and nothing is opened.
        if(url == null) {
            Timber.w("Freshdesk redirection failed. Url was null")
            return
        }

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (isPackageInstalled(activity, "com.freshdesk.helpdesk")) {
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                // The text is empty because the custom layout set below carries the message.
                val toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT)
                val toastInflate = View.inflate(activity, R.layout.toast_custom_layout, null)
                toast.view = toastInflate
                toast.view?.run {
                    findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.ucr_redirection_failed_msg)
                }
                // 48 * 1.5 = 72 dp, scaled by densityDpi / 160, so at 480 dpi the toast sits 216
                // px above the bottom.
                val verticalOffset: Float = 48f * 1.5f
                val yOffset = (activity.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * verticalOffset).toInt()
                toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yOffset)
                toast.show()
                Timber.w("Freshdesk has no activity to handle this intent.")
            }
        } else {
            // Without the package, its store listing is opened rather than the URL.
            openMarketListing(activity, "com.freshdesk.helpdesk")
        }
    }

    fun openTicketUrl(activity: Activity, url: String) {

        Timber.d("Freshdesk ticket url : $url")
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // With no resolving activity, nothing is shown or logged.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }

    }
}
