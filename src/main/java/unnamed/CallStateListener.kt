/*
 * Reacts to phone call state. When a call goes off-hook, it runs the controller's pending cancel
 * action. When a call rings, it gives a 300 ms vibration and mutes the ring stream, recording on
 * the controller that it did so. On Android 6.0 and later all of the ringing work is skipped
 * unless notification policy access is granted.
 */
package unnamed

import android.media.AudioAttributes
import android.media.AudioManager
import android.os.VibrationEffect
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import timber.log.Timber

internal class CallStateListener(private val controller: CallAudioController) : PhoneStateListener() {

    override fun onCallStateChanged(state: Int, extra: String?) {
        when (state) {
            TelephonyManager.CALL_STATE_OFFHOOK -> controller.pendingCancelAction.invoke()
            TelephonyManager.CALL_STATE_RINGING -> when (BuildVersion.isAtLeastMarshmallow && !controller.notificationManager.isNotificationPolicyAccessGranted) {
                true -> Unit // the ringer is left untouched without notification policy access
                false -> {
                    // The vibrate overload taking a VibrationEffect and AudioAttributes exists
                    // only from API 26, so older versions use the plain millisecond duration.
                    if (BuildVersion.isAtLeastO) {
                        val audioAttributes = AudioAttributes.Builder().build()
                        val vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE)
                        controller.vibrator.vibrate(vibrationEffect, audioAttributes)
                    } else {
                        controller.vibrator.vibrate(300)
                    }

                    // Only an unmuted ring stream is muted, so mutedByFocus becomes true only when
                    // this listener itself changed the stream.
                    if (!controller.audioManager.isStreamMute(AudioManager.STREAM_RING)) {
                        Timber.i("Incoming normal call is muted")
                        if (BuildVersion.isAtLeastMarshmallow) {
                            controller.audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0)
                        } else {
                            @Suppress("DEPRECATION")
                            controller.audioManager.setStreamMute(AudioManager.STREAM_RING, true)
                        }
                        controller.mutedByFocus = true
                    }
                }
            }
        }

        super.onCallStateChanged(state, extra)
    }

}
