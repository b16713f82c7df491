/*
 * Declares playback controls and a session token setter for implementers.
 */
package unnamed

import android.support.v4.media.session.MediaSessionCompat

interface MediaSessionBridge {
    fun play()

    fun pause()

    fun stop()

    fun skipToNext()

    fun setSessionToken(token: MediaSessionCompat.Token?)
}
