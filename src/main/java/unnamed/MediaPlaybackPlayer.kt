/*
 * Plays one media uri at a time through a MediaPlayer and reports each state change to a listener
 * as a PlaybackStateCompat. setSource either reuses the current player or releases it and prepares
 * a new one asynchronously, and playback starts from the prepared callback. updatePlaybackState is
 * the only place that writes playbackState. It also sets the reset and error flags that setSource
 * reads later, and it builds the reported position, duration and allowed actions. After onStopped
 * the player is gone, so the next setSource always builds a new one.
 */
package unnamed

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import java.io.IOException
import timber.log.Timber

class MediaPlaybackPlayer(application: Application) : AudioFocusPlayer(application) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var listener: PlaybackStateListener? = null

    var mediaPlayer: MediaPlayer? = null
    var mediaUri: Uri? = null
    var mediaId: CharSequence? = null
    var playbackState = PlaybackStateCompat.STATE_NONE
    /**
     * Set on STOPPED. It forces the next setSource to build a new player even for the same uri and
     * id, because onStopped has already released the old one.
     */
    var pendingReset = false
    /**
     * Seek target in ms, or -1 for none; while set, it is reported in place of the live position.
     */
    var seekPosition = -1
    val stateBuilder = PlaybackStateCompat.Builder()

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun onPaused() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
            }
        }
    }

    override fun onPlayed() {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            }
        }
    }

    override fun onStopped() {
        // The state is reported before the release, so the position is still read from the live
        // player.
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun setItem(item: PlaybackStateListener?) {
        listener = item
    }

    override fun setVolume(float: Float) {
        mediaPlayer?.setVolume(float, float)
    }

    @Throws(IOException::class)
    override fun setSource(uri: Uri?, extras: Bundle?) {
        val bundle = extras
        // True unless a stored id equals the MEDIA_ID in the extras; null extras always count as a
        // mismatch.
        val isMediaCidNotMatched =
            !(mediaId != null && mediaId == bundle?.getString("android.media.metadata.MEDIA_ID", ""))
        val isNotSameUri = !(mediaUri != null && mediaUri == uri)
        var isNewSource = if (isMediaCidNotMatched || isNotSameUri) true else false

        if (pendingReset) {
            isNewSource = true
            pendingReset = false
        }

        // Same source: play() is called only when the player is not already playing, and the
        // player keeps its current position.
        if (!isNewSource) {
            if (!isPlaying()) {
                play()
            }
            return
        }

        // The old player is released first, so only one MediaPlayer is held at a time.
        mediaPlayer?.release()
        mediaPlayer = null
        mediaUri = uri
        mediaId = bundle?.getString("android.media.metadata.MEDIA_ID", null)

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().also {
                it.setOnErrorListener(PlaybackErrorListener(this))
                it.setOnCompletionListener(PlaybackCompletionListener(this))
                it.setOnBufferingUpdateListener(BufferingUpdateListener.INSTANCE)
            }
        }

        mediaPlayer?.let {
            it.apply {
                setDataSource(mediaUri.toString())
                // prepareAsync returns at once, and play() runs from this callback once
                // preparation has finished.
                setOnPreparedListener { _ ->
                    Timber.i("Prepared media $mediaUri : Done")
                    play()
                }
                Timber.i("Preparing media $mediaUri")
                prepareAsync()
            }
        }
    }

    override fun seekTo(position: Long) {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                // The target is saved only while not playing, so updates report it instead of a
                // stale currentPosition until playback resumes.
                seekPosition = position.toInt()
            }
            it.seekTo(position.toInt())
            // Reports the current state again so the listener sees the new position.
            updatePlaybackState(playbackState)
        }
    }

    fun updatePlaybackState(state: Int) {
        playbackState = state

        when (state) {
            PlaybackStateCompat.STATE_STOPPED -> {
                pendingReset = true
            }
            // Clearing both makes the next setSource treat any uri as new.
            PlaybackStateCompat.STATE_ERROR -> {
                mediaId = null
                mediaUri = null
            }
        }

        //Set current position to state builder
        var position = 0L
        // Example: seekTo(30000) while paused reports 30000 on every update. The first PLAYING
        // update still reports 30000 and then clears it, and later updates read currentPosition.
        if (seekPosition >= 0) {
            position = seekPosition.toLong()
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                seekPosition = -1
            }
        } else {
            position = mediaPlayer?.currentPosition?.toLong() ?: 0L
        }

        //Set total duration to state builder
        var duration: Int = 0
        // Duration is read only in the PAUSED or PLAYING state; every other state reports 0.
        if(playbackState == PlaybackStateCompat.STATE_PAUSED
                || playbackState == PlaybackStateCompat.STATE_PLAYING) {
            duration = (mediaPlayer?.duration ?: 0)
        }

        // With no listener the fields above are still updated, but no state is built or sent.
        listener?.also {
            stateBuilder.apply {
                // Available actions
                setActions(when (playbackState) {
                    PlaybackStateCompat.STATE_STOPPED ->
                        (PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE)

                    PlaybackStateCompat.STATE_PAUSED ->
                        (PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_STOP)

                    PlaybackStateCompat.STATE_PLAYING ->
                        (PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PAUSE
                                or PlaybackStateCompat.ACTION_STOP)

                    else -> (PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY
                            or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP)
                })

                // State, position, update time and playback speed
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // A speed of 1f together with the elapsedRealtime timestamp lets consumers
                // extrapolate the position while playing.
                setState(playbackState, position, 1f, elapsedRealtime)

                setExtras(Bundle().apply {
                    putInt("media_duration", duration)
                })
            }

            it.onPlaybackStateChanged(stateBuilder.build())
        }
    }
}
