/*
 * Stands in for the device's media system, which Robolectric does not run: Android hands a media
 * controller's transport controls (play, pause, seek, stop, play from a URI) to the media session
 * that issued the controller's token, and its MediaPlayer streams and decodes the media it is
 * given. Robolectric's shadows only record the controls and play media whose length a test set.
 * Here the controls reach the session of the same token in this process, its controllers show
 * the metadata and playback state it sets and hear of their changes, and a player given an
 * http(s) address loads it and takes its length from the MPEG audio frames it holds. The stand-in
 * knows one process; the sessions it joins are those of the app under test.
 */
package standin.media

import android.content.Context
import android.media.MediaMetadata
import android.media.MediaPlayer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Bundle
import android.os.Process
import java.io.IOException
import java.net.URL
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowTransportControls
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Keeps the sessions of this process, so that controls can reach the one their token names. */
@Implements(MediaSession::class)
class ShadowLinkedMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    override fun __constructor__(context: Context, tag: String) {
        super.__constructor__(context, tag)
        synchronized(sessions) { sessions += session }
    }

    @Implementation
    protected fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?) {
        Shadow.invokeConstructor(MediaSession::class.java, session, ClassParameter.from(Context::class.java, context),
            ClassParameter.from(String::class.java, tag), ClassParameter.from(Bundle::class.java, sessionInfo))
        synchronized(sessions) { sessions += session }
    }

    private var metadata: MediaMetadata? = null
    private var state: PlaybackState? = null

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        this.metadata = metadata
        controllers(session.sessionToken).forEach { it.setMetadata(metadata); it.executeOnMetadataChanged(metadata) }
    }

    @Implementation
    protected fun setPlaybackState(state: PlaybackState?) {
        this.state = state
        controllers(session.sessionToken).forEach { it.setPlaybackState(state); it.executeOnPlaybackStateChanged(state) }
    }

    companion object {
        private val sessions = mutableListOf<MediaSession>()
        private val controllers = mutableListOf<Pair<MediaSession.Token, ShadowLinkedMediaController>>()

        private fun controllers(token: MediaSession.Token) = synchronized(sessions) { controllers.filter { it.first == token }.map { it.second } }

        @Resetter
        @JvmStatic
        fun forgetSessions() = synchronized(sessions) {
            sessions.clear()
            controllers.clear()
        }

        /** A new controller of [token] learns what its session shows and hears of its changes. */
        fun link(controller: ShadowLinkedMediaController, token: MediaSession.Token) {
            val session = synchronized(sessions) {
                controllers += token to controller
                sessions.lastOrNull { it.sessionToken == token }
            } ?: return
            val shadow = Shadow.extract<ShadowLinkedMediaSession>(session)
            controller.setMetadata(shadow.metadata)
            controller.setPlaybackState(shadow.state)
        }

        /** Runs MediaSession's own dispatch [name] (as its binder stub does) on the session of [token]. */
        fun dispatch(token: MediaSession.Token?, name: String, vararg args: Pair<Class<*>, Any?>) {
            val session = synchronized(sessions) { sessions.lastOrNull { it.sessionToken == token } } ?: return
            val caller = RemoteUserInfo(RuntimeEnvironment.getApplication().packageName, Process.myPid(), Process.myUid())
            MediaSession::class.java.getDeclaredMethod(name, RemoteUserInfo::class.java, *args.map { it.first }.toTypedArray())
                .apply { isAccessible = true }
                .invoke(session, caller, *args.map { it.second }.toTypedArray())
        }
    }
}

/** A controller that shows what its session shows. */
@Implements(MediaController::class)
class ShadowLinkedMediaController : ShadowMediaController() {
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        ShadowLinkedMediaSession.link(this, token)
    }
}

/** A controller's transport controls, handed to its session. */
@Implements(MediaController.TransportControls::class)
class ShadowLinkedTransportControls : ShadowTransportControls() {
    private val token: MediaSession.Token?
        get() = (realTransportControls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }
            .get(realTransportControls) as MediaController).sessionToken

    @Implementation
    override fun play() {
        super.play()
        ShadowLinkedMediaSession.dispatch(token, "dispatchPlay")
    }

    @Implementation
    override fun pause() {
        super.pause()
        ShadowLinkedMediaSession.dispatch(token, "dispatchPause")
    }

    @Implementation
    override fun stop() {
        super.stop()
        ShadowLinkedMediaSession.dispatch(token, "dispatchStop")
    }

    @Implementation
    override fun seekTo(pos: Long) {
        super.seekTo(pos)
        ShadowLinkedMediaSession.dispatch(token, "dispatchSeekTo", Long::class.javaPrimitiveType!! to pos)
    }

    @Implementation
    override fun playFromUri(uri: Uri, extras: Bundle?) {
        super.playFromUri(uri, extras)
        ShadowLinkedMediaSession.dispatch(token, "dispatchPlayFromUri", Uri::class.java to uri, Bundle::class.java to extras)
    }
}

/** A player that loads an http(s) source and knows its length from its MPEG audio frames. */
@Implements(MediaPlayer::class)
class ShadowStreamingMediaPlayer : ShadowMediaPlayer() {

    @Implementation
    override fun setDataSource(path: String) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            val media = try {
                URL(path).openStream().use { it.readBytes() }
            } catch (e: IOException) {
                throw IOException("Cannot load $path", e)
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(mpegMillis(media), 0))
        }
        super.setDataSource(path)
    }

    /** As the device's player does, a seek's target is its position from the moment it is asked. */
    @Implementation
    override fun getCurrentPosition(): Int = pendingSeek.takeIf { it >= 0 } ?: super.getCurrentPosition()

    companion object {
        private val bitrates = intArrayOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
        private val sampleRates = intArrayOf(44100, 48000, 32000)

        /** The length of MPEG-1 layer III audio: its frames counted, 1152 samples each. */
        fun mpegMillis(media: ByteArray): Int {
            var at = 0
            var samples = 0L
            var rate = 44100
            while (at + 4 <= media.size) {
                val h = ((media[at].toInt() and 0xFF) shl 24) or ((media[at + 1].toInt() and 0xFF) shl 16) or
                    ((media[at + 2].toInt() and 0xFF) shl 8) or (media[at + 3].toInt() and 0xFF)
                val bitrate = bitrates.getOrNull((h ushr 12) and 0xF) ?: 0
                val rateIndex = (h ushr 10) and 0x3
                if ((h ushr 21) != 0x7FF || bitrate == 0 || rateIndex == 3) break
                rate = sampleRates[rateIndex]
                at += 144 * bitrate * 1000 / rate + ((h ushr 9) and 0x1)
                samples += 1152
            }
            return (samples * 1000 / rate).toInt()
        }
    }
}
