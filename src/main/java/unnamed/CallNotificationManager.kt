/*
 * Answers four listener callbacks. Continuing hides the call sheet if one is in progress. A
 * selected URL is posted as a high-priority notification whose tap relaunches the splash screen in
 * a fresh task. Cancelling removes that notification, and remind-later fetches the remote config.
 * Posting and cancelling use the same null tag and id, so cancel always targets the notification
 * onUrlSelected posted.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import unnamed.AppMigration.MigrationListener

class CallNotificationManager(private val context: Context, private val prefs: CallSheetController, private val callback: RemoteConfigManager) : MigrationListener {

    @SuppressLint("CheckResult")
    override fun onContinue() {
        if (prefs.isInProgress()) {
            prefs.hideSheet()
        }
    }

    override fun onUrlSelected(url: String) {
        val context = context
        // Notification channels exist only from Android 8.0 (API 26), and the notification below
        // must name this channel id there. Creating a channel that already exists changes nothing,
        // so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.information)
            val notificationChannel = NotificationChannel("freshdesk_contact_center", name, NotificationManager.IMPORTANCE_HIGH)
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val intent = Intent(context, SplashScreenActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // discards the existing task so the splash screen starts from scratch.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, "freshdesk_contact_center")
        builder.setContentTitle("Freshcaller")
        builder.setSmallIcon(R.drawable.ic_freshcaller_icon)
        builder.setColor(ContextCompat.getColor(context, R.color.icon_color))
        builder.setContentText(url)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        val notificationManager = NotificationManagerCompat.from(context)
        val notification = builder.build()
        // posts through the side channel when the notification asks for it
        notificationManager.notify(null, 9897332, notification)
    }


    override fun onCancel() {
        val context = context
        val notificationManager = NotificationManagerCompat.from(context)
        // Without a showing notification under this tag and id, cancel does nothing.
        notificationManager.cancel(null, 9897332)
    }

    override fun onRemindLater() {
        callback.fetchConfig()
    }
}
