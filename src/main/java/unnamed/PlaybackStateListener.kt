package unnamed

import android.support.v4.media.session.PlaybackStateCompat

/**
 * Hears the player: each change of its playback state, and the end of a recording.
 */
interface PlaybackStateListener {
    fun onPlaybackStateChanged(state: PlaybackStateCompat)

    fun onSessionDestroyed()
}
