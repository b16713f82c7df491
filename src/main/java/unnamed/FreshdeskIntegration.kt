package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens helpdesk tickets: the ticket's address is viewed, so the helpdesk app opens it when it is
 * installed and handles its links, and the browser otherwise; a deep link into the helpdesk app
 * goes through FreshdeskRedirector.
 */
class FreshdeskIntegration @Inject constructor(private val redirector: FreshdeskRedirector) {

    fun openDeskApp(activity: Activity, ticketUrl: String) = open(activity, ticketUrl)

    fun openTicketUrl(activity: Activity, ticketUrl: String) = open(activity, ticketUrl)

    /** Opens the helpdesk app at url (its store listing when it is not installed). */
    fun redirectToFreshdesk(activity: Activity, url: String?) = redirector.redirectToFreshdesk(activity, url)

    private fun open(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Nothing can open $url")
        }
    }
}
