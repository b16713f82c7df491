/*
 * Declares callbacks for a media session being destroyed and for its playback state changing.
 */
package unnamed

import android.support.v4.media.session.PlaybackStateCompat

interface MediaSessionCallback {

    fun onSessionDestroyed()

    fun onPlaybackStateChanged(state: PlaybackStateCompat)
}
