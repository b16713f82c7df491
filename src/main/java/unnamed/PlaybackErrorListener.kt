package unnamed

import android.media.MediaPlayer
import android.support.v4.media.session.PlaybackStateCompat
import timber.log.Timber

/**
 * A MediaPlayer error puts the player in the ERROR state, so the next play builds a new player.
 */
class PlaybackErrorListener(private val player: MediaPlaybackPlayer) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.e("Recording playback error $what / $extra")
        player.updatePlaybackState(PlaybackStateCompat.STATE_ERROR)
        return true
    }
}
