package com.dorvalin.freshcaller.di.user

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackService
import dagger.Module
import dagger.Provides
import unnamed.AudioFocusPlayer
import unnamed.MediaPlaybackPlayer
import unnamed.MediaSessionBridge

/**
 * What the recording playback service's controller works with: the service as its lifecycle and
 * session host, and one media player.
 */
@Module
internal class CallRecordingServiceModule {

    @Provides
    fun lifecycleOwner(service: CallRecordingPlaybackService): LifecycleOwner = service

    @Provides
    fun lifecycleRegistry(service: CallRecordingPlaybackService): LifecycleRegistry = LifecycleRegistry(service)

    @Provides
    fun mediaSessionBridge(service: CallRecordingPlaybackService): MediaSessionBridge = service

    @Provides
    fun player(application: Application): AudioFocusPlayer = MediaPlaybackPlayer(application)

    @Provides
    fun notificationManager(application: Application): NotificationManager =
        application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
