/*
 * Builds the ongoing call notification and registers the two channels it can be posted on.
 * createIncomingNotification passes its builder through applyBaseStyle for the shared look, fills
 * in the summary texts, and calls applyChannelStyle last so that its ringing-or-info choice wins.
 * On Android O and later, createNotificationChannels must have run before posting, because a
 * notification on a missing channel is not shown.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dorvalin.freshcaller.R
import androidx.core.content.ContextCompat

class CallNotificationFactory @javax.inject.Inject constructor(
    private val application: Application,
    private val callUiHelper: CallNotificationIntents
) {

    /**
     * For activeCallCount 3, the caller-name slot shows the multiple-active-calls text formatted
     * with 3, tapping opens the home intent, and the per-call controls and labels are hidden.
     */
    fun createIncomingNotification(activeCallCount: Int, hasRingingCall: Boolean): Notification {
        val views = RemoteViews(
            application.packageName,
            R.layout.layout_incoming_notification
        )

        // This channel id is only a starting value; applyChannelStyle swaps in the ringing channel
        // when hasRingingCall is true on O and later.
        val builder = NotificationCompat.Builder(application, "call_info_channel")
        applyBaseStyle(builder, application, views)
        views.setTextViewText(R.id.callerName, application.getString(R.string.calls_notification_multiple_active_calls_title, activeCallCount))
        views.setTextViewText(R.id.incomingCall, application.getString(R.string.tap_to_see_details))
        builder.setContentIntent(callUiHelper.homePendingIntent())
        views.setViewVisibility(R.id.hangup, View.GONE)
        views.setViewVisibility(R.id.callButtonLayout, View.GONE)
        views.setViewVisibility(R.id.queueName, View.GONE)
        views.setViewVisibility(R.id.notification_round, View.GONE)
        applyChannelStyle(builder, hasRingingCall)
        return builder.build()
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannels() {
        if (BuildVersion.isAtLeastO) {
            val notificationManager =
                application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Each channel is created only when it is missing, so repeated calls leave existing
            // channels as they are.
            if (notificationManager.getNotificationChannel("call_ringing") == null) {
                // High importance lets ringing calls make a sound and pop up, while the info
                // channel below uses low importance for quiet updates.
                val mChannel = NotificationChannel(
                    "call_ringing",
                    application.getString(R.string.calls),
                    NotificationManager.IMPORTANCE_HIGH
                )
                mChannel.description =
                    application.getString(R.string.call_notification_channel_ringing)
                mChannel.setShowBadge(true)
                notificationManager.createNotificationChannel(mChannel)
            }

            if (notificationManager.getNotificationChannel("call_info_channel") == null) {
                val mChannel = NotificationChannel(
                    "call_info_channel",
                    application.getString(R.string.calls),
                    NotificationManager.IMPORTANCE_LOW
                )
                mChannel.description =
                    application.getString(R.string.call_notification_channel_info)
                mChannel.setShowBadge(true)
                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }
    companion object {
        fun applyBaseStyle(
            builder: NotificationCompat.Builder,
            context: Context,
            contentView: RemoteViews
        ) {
            builder.color = ContextCompat.getColor(context, R.color.icon_color)
            // The notification is ongoing and not auto-cancelled, so it cannot be swiped away or
            // dismissed by tapping it.
            builder.setAutoCancel(false)
            builder.setOngoing(true)
            builder.setOngoing(true)
            builder.setSmallIcon(R.drawable.ic_freshcaller_icon)
            // This priority is only a baseline that applyChannelStyle overrides before O, so that
            // method must be called after this one.
            builder.priority = Notification.PRIORITY_DEFAULT
            builder.setCategory(Notification.CATEGORY_CALL)
            builder.setContent(contentView)
            builder.setCustomContentView(contentView)
            builder.setCustomBigContentView(contentView)
            val style = NotificationCompat.DecoratedCustomViewStyle()
            builder.setStyle(style)
        }

        fun applyChannelStyle(builder: NotificationCompat.Builder, hasRingingCall: Boolean) {
            if (BuildVersion.isAtLeastO) {
                // On O and later importance comes from the channel, so only the channel id is
                // chosen here; earlier versions rely on priority instead, PRIORITY_MAX when
                // ringing and PRIORITY_LOW otherwise.
                builder.setChannelId(if (hasRingingCall) {
                    "call_ringing"
                } else {
                    "call_info_channel"
                })
            } else {
                builder.priority =
                    if (hasRingingCall)
                        Notification.PRIORITY_MAX
                    else
                        Notification.PRIORITY_LOW
            }
        }
    }
}
