package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * A web page to open, and the app link the page sends the user back to when it is done.
 */
data class RedirectUrl(val url: String, val returnUrl: String)

/** Opens the page in the browser; the page comes back to the app through [RedirectUrl.returnUrl]. */
fun openUrl(context: Context, redirectUrl: RedirectUrl) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl.url))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
