/*
 * Holds the audio manager, vibrator and default ringtone, each fetched lazily from the
 * application. stopRinging stops the ringtone if it is playing and then cancels vibration.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Vibrator
import android.provider.Settings
import java.io.FileNotFoundException
import timber.log.Timber

class RingtoneController @javax.inject.Inject constructor(val application: Application) {

    @Suppress("DEPRECATION")
    val audioManager by lazy { application.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Renames the JVM getter so it does not clash with the explicit getVibrator() function.
     */
    @get:JvmName("lazyVibrator")
    val vibrator by lazy { application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    companion object {
        /**
         * Android vibration timings in milliseconds: no delay, then 250 on, 250 off and 250 on.
         */
        val VIBRATION_PATTERN = longArrayOf(0, 250, 250, 250)
    }

    fun getVibrator(): Vibrator = vibrator

    fun stopRinging() {
        Timber.d("Call ringing stopped")
        // The first access creates the ringtone; a null ringtone, or one that is not playing, is
        // skipped.
        ringtone?.takeIf(Ringtone::isPlaying)?.let { ringer ->
            try {
                ringer.stop()
            } catch (ex: NullPointerException) {
                Timber.w(ex, "Ringer has already been stopped")
            }
        }
        // Cancels vibration even when there is no ringtone.
        vibrator.cancel()
    }

    /**
     * Runs once; a null result after FileNotFoundException stays cached, so later calls don't
     * retry.
     */
    val ringtone by lazy {
        try {
            RingtoneManager.getRingtone(application,
                Settings.System.DEFAULT_RINGTONE_URI)
        } catch (e : FileNotFoundException){
            Timber.e(e)
            null
        }
    }
}
