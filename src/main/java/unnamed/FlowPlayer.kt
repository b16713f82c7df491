package unnamed

import android.content.Context
import android.content.Intent

/**
 * The contacts of a Support 360 bundle live in the helpdesk: its app opens, or its store listing
 * when it is not installed.
 */
object FlowPlayer {

    private const val HELPDESK_PACKAGE = "com.freshdesk.helpdesk"

    fun triggerHelpFlow(context: Context) {
        val launch: Intent? = context.packageManager.getLaunchIntentForPackage(HELPDESK_PACKAGE)
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            openMarketListing(context, HELPDESK_PACKAGE)
        }
    }
}
