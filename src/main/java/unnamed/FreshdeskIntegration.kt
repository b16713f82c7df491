package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens helpdesk tickets: the ticket's address is viewed, so the helpdesk app opens it when it is
 * installed and handles its links, and the browser otherwise.
 */
class FreshdeskIntegration @Inject constructor() {

    fun openDeskApp(activity: Activity, ticketUrl: String) = open(activity, ticketUrl)

    fun openTicketUrl(activity: Activity, ticketUrl: String) = open(activity, ticketUrl)

    private fun open(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Nothing can open $url")
        }
    }
}
