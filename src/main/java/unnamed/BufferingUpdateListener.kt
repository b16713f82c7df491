package unnamed

import android.media.MediaPlayer
import timber.log.Timber

/**
 * Logs how much of a streamed recording has been buffered.
 */
class BufferingUpdateListener private constructor() : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int) {
        Timber.v("Recording buffered $percent%%")
    }

    companion object {
        @JvmField
        val INSTANCE = BufferingUpdateListener()
    }
}
