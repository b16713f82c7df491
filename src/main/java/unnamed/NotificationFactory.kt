/*
 * Builds the media-style notification for call recording playback from a media session token. The
 * constructor first registers the notification channel when BuildVersion.isAtLeastO holds and the
 * channel does not already exist, so the channel is there before any notification is built for it.
 * buildNotification reads metadata and playback state through a MediaControllerCompat and passes
 * them to getNewPlaybackNotification. That method picks a play or pause action, ties the media
 * style to the session, and sets the tap, dismiss and icon behaviour. The play, pause and stop
 * intents are each created on first use and reused after that.
 */
package unnamed

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import javax.inject.Inject
import com.dorvalin.freshcaller.R

class NotificationFactory @Inject constructor(
    val application: Application,
    val notificationManager: NotificationManager
) {
    /**
     * The icon depends on BuildVersion.isAtLeastSdk1. Tapping the action sends an ACTION_PLAY
     * media button event to the app.
     */
    private val playAction by lazy {
        val drawableID = when {
            BuildVersion.isAtLeastSdk1 -> R.drawable.ic_play
            else -> R.drawable.ic_play_notification
        }
        NotificationCompat.Action(
            drawableID,
            application.getString(R.string.play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(application, PlaybackStateCompat.ACTION_PLAY)
        )
    }

    private val pauseAction by lazy {
        val drawableID = when {
            BuildVersion.isAtLeastSdk1 -> R.drawable.ic_pause
            else -> R.drawable.ic_pause_notification
        }
        NotificationCompat.Action(
            drawableID,
            application.getString(R.string.pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(application, PlaybackStateCompat.ACTION_PAUSE)
        )
    }

    /**
     * This is a bare PendingIntent rather than an action. It becomes the delete intent, so
     * dismissing the notification sends ACTION_STOP.
     */
    private val stopAction by lazy {
        MediaButtonReceiver.buildMediaButtonPendingIntent(application, PlaybackStateCompat.ACTION_STOP)
    }

    /**
     * The channel must exist before a notification is built on CHANNEL_ID, so this runs during
     * construction.
     */
    init {
        createNotificationChannel()
    }

    fun buildNotification(token: MediaSessionCompat.Token): Notification {
        val mediaController = MediaControllerCompat(application, token)
        val mediaMetadata = mediaController.metadata

        val mediaDescriptionCompat = mediaMetadata.description

        val playbackState = mediaController.playbackState
        val notification = getNewPlaybackNotification(
            playbackState, mediaDescriptionCompat, token
        )

        return notification
    }

    private fun getNewPlaybackNotification(
        playbackState: PlaybackStateCompat,
        mediaDescription: MediaDescriptionCompat?,
        token: MediaSessionCompat.Token
    ): Notification {

        val notification = NotificationCompat.Builder(
            application,
            CHANNEL_ID
        )
        // Playing and buffering show pause; every other state, such as paused or stopped, shows
        // play. Exactly one action is added, so index 0 in the compact view always refers to it.
        when (playbackState.state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> notification.addAction(
                pauseAction
            )
            else -> notification.addAction(playAction)
        }

        // Media style showing the first action in the compact view, bound to the session
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        mediaStyle.setShowActionsInCompactView(0)
        mediaStyle.setMediaSession(token)
        // Tapping the notification opens the app's launch activity. FLAG_UPDATE_CURRENT replaces
        // the extras of an existing pending intent that has the same request code.
        notification.setContentIntent(PendingIntent.getActivity(
            application,
            REQUEST_OPEN_APP,
            application.packageManager.getLaunchIntentForPackage(application.packageName),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        ))
        notification.setContentTitle(mediaDescription?.title)
        notification.setContentText(mediaDescription?.subtitle)

        notification.setDeleteIntent(stopAction)
        // Rebuilding the notification after a state change updates it without sounding or
        // vibrating again.
        notification.setOnlyAlertOnce(true)

        notification.setSmallIcon(R.drawable.ic_call_recording_notification_icon)

        notification.setStyle(mediaStyle)

        // Public visibility shows the title and controls on the lock screen.
        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        return notification.build()
    }

    private fun createNotificationChannel() {
        // The existence check skips recreating a channel that is already registered.
        if (BuildVersion.isAtLeastO && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                application.getString(R.string.call_recording_playback),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description =
                application.getString(R.string.call_recording_playback_channel_description)

            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        private const val CHANNEL_ID = "call_recording_playback_channel"
        /**
         * This is the request code for the content intent, and it keeps that pending intent
         * distinct from others the app creates.
         */
        private const val REQUEST_OPEN_APP = 90002
    }
}
