/*
 * Creates activity PendingIntents for the calling and home activity classes passed in, using the
 * application context, which is why both intents carry FLAG_ACTIVITY_NEW_TASK.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.PendingIntent.getActivity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP

class CallNotificationIntents(
    val application: Application,
    val callingActivityClass: Class<out Activity>,
    val homeActivityClass: Class<out Activity>
) {

    fun callingPendingIntent(): PendingIntent {
        val intent = Intent(application, callingActivityClass).apply {
            flags = FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 is shared, but the two intents target different components, so they stay
        // distinct; UPDATE_CURRENT refreshes the extras of an existing match and IMMUTABLE stops
        // receivers from altering the intent.
        return getActivity(application, 0, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
    }

    fun homePendingIntent(): PendingIntent {
        val intent = Intent(application, homeActivityClass).apply {
            flags = FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_NO_ANIMATION
            putExtra("showCallsFirst", true)
        }
        return getActivity(application, 0, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
    }
}
