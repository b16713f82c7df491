/*
 * Base class that ties playback to system audio focus. play, pause and stop handle focus and the
 * becoming-noisy receiver, then call the subclass hooks onPlayed, onPaused and onStopped. play
 * starts playback only when focus is granted. The inner listener responds to focus changes by
 * stopping, by pausing for a later resume, by ducking, or by restoring volume. The shared flags
 * resumeOnFocus and receiverRegistered keep pause from releasing focus after a transient loss and
 * keep the receiver from being registered twice.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import java.io.IOException
import timber.log.Timber

abstract class AudioFocusPlayer(private val application: Application) {

    private val audioManager =
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusListener = AudioFocusListener()
    /**
     * Set only when a transient loss paused playback, so that the next focus gain resumes it and
     * pause keeps focus in the meantime.
     */
    private var resumeOnFocus = false
    /**
     * Tracks the noisy receiver so that it is registered once and unregistered only while
     * registered; unregistering an unregistered receiver throws.
     */
    private var receiverRegistered = false

    fun play() {
        @Suppress("DEPRECATION")
        Timber.d("play")
        // API 26+ requests focus with the shared AudioFocusRequest, and older levels use the
        // deprecated stream-based call with the same listener.
        val oFocus = if (BuildVersion.isAtLeastO) focusListener.focusRequest.let {
            audioManager.requestAudioFocus(it)
        } else audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
        val focus = (oFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        // Only a granted request starts playback; any other result returns without registering the
        // receiver or calling onPlayed.
        if (focus) {
            if (!receiverRegistered) {
                application.registerReceiver(noisyReceiver, NOISY_INTENT_FILTER)
                receiverRegistered = true
            }
            onPlayed()
        }
    }

    protected abstract fun onPlayed()

    protected abstract fun onPaused()

    protected abstract fun onStopped()

    abstract fun isPlaying(): Boolean

    fun pause() {
        Timber.d("pause")
        // After a transient loss, focus is kept so that the listener can later receive the gain
        // and resume.
        if (!resumeOnFocus) {
            focusListener.abandonFocus()
        }
        if (receiverRegistered) {
            application.unregisterReceiver(noisyReceiver)
            receiverRegistered = false
        }
        onPaused()
    }

    fun stop() {
        Timber.d("stop")
        focusListener.abandonFocus()
        if (receiverRegistered) {
            application.unregisterReceiver(noisyReceiver)
            receiverRegistered = false
        }
        onStopped()
    }

    abstract fun seekTo(position: Long)

    protected abstract fun setVolume(volume: Float)

    abstract fun setItem(item: PlaybackStateListener?)

    @Throws(IOException::class)
    abstract fun setSource(uri: Uri?, extras: Bundle?)

    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        @get:TargetApi(Build.VERSION_CODES.O)
        val focusRequest by lazy {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setAudioAttributes(AudioAttributes.Builder().run {
                    setUsage(AudioAttributes.USAGE_MEDIA)
                    setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    build()
                })
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(this@AudioFocusListener::onAudioFocusChange)
                build()
            }
        }

        override fun onAudioFocusChange(focusChange: Int) {
            @Suppress("DEPRECATION")
            Timber.d(
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                        "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"
                    AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN"
                    else -> focusChange.toString()
                }
            )
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // Permanent loss releases focus and clears any pending resume before stopping.
                    audioManager.abandonAudioFocus(this)
                    resumeOnFocus = false
                    stop()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // A gain resumes only playback that a transient loss paused; if audio is
                    // already playing, it restores full volume after ducking.
                    if (resumeOnFocus && !isPlaying()) {
                        play()
                    } else if (isPlaying()) {
                        setVolume(1.0f)
                    }
                    resumeOnFocus = false
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // Ducks to 20% volume until focus returns.
                    setVolume(0.2f)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (isPlaying()) {
                        // Because the flag is set first, pause keeps focus.
                        resumeOnFocus = true
                        pause()
                    }
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.O)
        fun abandonFocus() {
            if (BuildVersion.isAtLeastO)
                focusRequest.let { audioManager.abandonAudioFocusRequest(it) }
            else
                audioManager.abandonAudioFocus(this)
        }
    }

    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Audio becoming noisy, such as headphones being unplugged, pauses any playing audio.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action && isPlaying()) {
                pause()
            }
        }
    }

    companion object {
        private val NOISY_INTENT_FILTER = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }
}
