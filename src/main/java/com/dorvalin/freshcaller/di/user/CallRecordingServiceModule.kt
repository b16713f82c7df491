package com.dorvalin.freshcaller.di.user

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackService
import dagger.Module
import dagger.Provides
import unnamed.AudioFocusPlayer
import unnamed.MediaPlaybackPlayer
import unnamed.MediaSessionBridge
import unnamed.SessionStore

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

    /** The signed-in session's token, sent with a recording's link (the link redirects to the media). */
    @Provides
    fun authHeaders(sessionStore: SessionStore): Map<String, @JvmSuppressWildcards String> =
        sessionStore.stored().map { (token, _) -> mapOf("Authorization" to token) }.blockingGet() ?: emptyMap()
}
