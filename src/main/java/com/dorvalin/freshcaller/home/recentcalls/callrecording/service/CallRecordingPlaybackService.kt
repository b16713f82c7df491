/*
 * Runs call-recording playback as a media browser service with its own lifecycle, and changes its
 * foreground status and notification when its bridge methods are called. pause starts the service
 * and puts it in the foreground with a notification built from the controller's session token;
 * stop leaves the foreground but reposts that notification; play cancels it; skipToNext stops the
 * service. onCreate and onDestroy move the injected lifecycleRegistry so that observers follow the
 * service's lifecycle. Media button intents are passed on to the controller's session.
 */
package com.dorvalin.freshcaller.home.recentcalls.callrecording.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.text.TextUtils
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.media.MediaBrowserServiceCompat
import javax.inject.Inject
import unnamed.MediaSessionBridge
import unnamed.NotificationFactory
import unnamed.inject
import unnamed.isInjectable
import timber.log.Timber

internal class CallRecordingPlaybackService : MediaBrowserServiceCompat(), LifecycleOwner, MediaSessionBridge {

    @Inject
    lateinit var lifecycleRegistry: LifecycleRegistry

    @Inject
    lateinit var callRecordingNotificationsManager: NotificationFactory

    @Inject
    lateinit var controller: CallRecordingPlaybackServiceController

    /**
     * True from the self-start in pause until skipToNext, so that repeated pause calls start the
     * service only once.
     */
    var startedState = false

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun pause() {
        Timber.d("moveServiceToStartedState")
        if (!startedState) {
            // A started service keeps running when clients unbind. startForegroundService requires
            // startForeground to follow soon, which the lines below do on every call.
            ContextCompat.startForegroundService(
                application,
                Intent(application, CallRecordingPlaybackService::class.java),
            )
            startedState = true
        }
        val playbackNotification = callRecordingNotificationsManager.buildNotification(controller.sessionToken)
        // stop and play use the same id, 90001, so they update or cancel this one notification.
        startForeground(90001, playbackNotification)
    }

    override fun stop() {
        Timber.d("updateNotificationForPause")
        // Take the service out of the foreground, but keep the notification
        stopForeground(false)
        // Reposting under the same id keeps the notification shown, rebuilt from the session
        // token, after it stops being tied to the foreground service.
        callRecordingNotificationsManager.notificationManager.notify(
            90001,
            callRecordingNotificationsManager.buildNotification(controller.sessionToken),
        )
    }

    override fun play() {
        callRecordingNotificationsManager.notificationManager.cancel(90001)
    }

    override fun skipToNext() {
        Timber.d("moveServiceOutOfStartedState")
        stopForeground(true)
        stopSelf()
        // Reset so that the next pause starts the service again.
        startedState = false
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // Only this app's own package gets a root; returning null refuses other clients'
        // connections.
        return if (TextUtils.equals(clientPackageName, packageName))
            BrowserRoot("empty-root", null)
        else null
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        if ("empty-root" == parentId)
            result.sendResult(null)
    }

    override fun onCreate() {
        // Injection runs first because the lines below use lifecycleRegistry.
        inject()
        super.onCreate()
        // When isInjectable() is false the service stops itself. Otherwise, moving the registry to
        // CREATED dispatches ON_CREATE to its observers.
        if (!isInjectable()) stopSelf()
        else lifecycleRegistry.markState(Lifecycle.State.CREATED)
    }

    override fun onDestroy() {
        // Marked before super so that ON_DESTROY observers run before the base class tears down.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Read on every start command, so the controller's session must already have been created
        // by its onCreate.
        val mediaSession = controller.mediaSession

        if (intent != null &&
            Intent.ACTION_MEDIA_BUTTON == intent.action &&
            intent.hasExtra(Intent.EXTRA_KEY_EVENT)
        ) {
            val ke = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Hands headset and media keys to the session, whose callback treats them as transport
            // controls.
            mediaSession.controller.dispatchMediaButtonEvent(ke)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        rootIntent?.run {
            // Only a removed launcher task (action MAIN with the LAUNCHER category) stops playback
            // and the service.
            if (Intent.ACTION_MAIN == action && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                controller.playerAdapter.stop()
                stopSelf()
            }
        }
    }
}
