/*
 * Drives call audio from call-state changes. Ringing requests transient exclusive
 * voice-communication focus and starts vibration and the ringtone, a connected call switches the
 * audio manager to communication mode, and disconnection restores the saved mode and releases
 * focus. Focus bookkeeping lives in hasAudioFocus, pendingFocusRequest and focusGainIgnored, which
 * updateAudioFocus and the focus callback both change under the same monitor. Because of this, a
 * delayed grant that arrives after release was asked for is handed straight back. Focus outcomes
 * reach subscribers through focusChanges, except that a transient loss while the phone rings is
 * parked in pendingCancelAction instead.
 */
package unnamed

import android.Manifest
import android.annotation.TargetApi
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.CallStateListener2.FocusChange
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import androidx.core.content.ContextCompat

@TargetApi(Build.VERSION_CODES.O)
class CallAudioController @javax.inject.Inject constructor(
        private val application: Application,
        private val incomingRinger: RingtoneController,
        val notificationManager: NotificationManager,
        schedulerProvider: SchedulerProvider) : CallStateListener2, AudioManager.OnAudioFocusChangeListener {
    /**
     * Created in init and registered with the telephony manager when focus is requested; on
     * Marshmallow and later, the permission gate below also requires it to be non-null.
     */
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Audio mode read just before each focus request that is actually sent;
     * setCommunicationMode(false) writes it back, so a restore before any request writes the
     * initial 0.
     */
    private var savedAudioMode: Int = 0
    private var hasAudioFocus: Boolean = false
    /**
     * Read and cleared only when focus is released; while true, release unmutes the ring stream.
     */
    var mutedByFocus: Boolean = false
    /**
     * True from a DELAYED request result until the AUDIOFOCUS_GAIN callback, and blocks further
     * requests meanwhile.
     */
    private var pendingFocusRequest: Boolean = false
    /**
     * Set when release is asked for while a delayed request is still pending, so the eventual gain
     * is abandoned at once instead of announced.
     */
    private var focusGainIgnored: Boolean = false
    /**
     * Replaced with UnitSupplierReset on every focus change, and with a LOSS emitter when a
     * transient loss arrives while the phone rings.
     */
    var pendingCancelAction: () -> Unit = UnitSupplierEmpty

    val audioManager by lazy {
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Built once, so on API 26+ the same request object is used both to request and to abandon
     * focus; accepting delayed gain is what allows the DELAYED result and pendingFocusRequest.
     */
    private val focusRequest by lazy {
        val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()

        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { focusChange -> onAudioFocusChange(focusChange) }.build()
    }

    private val telephonyManager by lazy {
        application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    val vibrator by lazy {
        application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val stateSubject = PublishSubject.create<FocusChange>()

    init {
        phoneStateListener = CallStateListener(this)
    }

    /**
     * Stops ringing, turns the speaker off and releases focus; it is also the last step of
     * disconnection.
     */
    override fun onConnected() {
        incomingRinger.stopRinging()
        audioManager.isSpeakerphoneOn = false
        updateAudioFocus(false)
    }

    override fun onDisconnected() {
        Timber.d("Stopping ringing due to user request")
        incomingRinger.stopRinging()
    }

    override fun onCallStateChanged(state: CallState) {
        if (state is CallState.Queued.Ringing) {
            Timber.d("Current audio mode = " + audioManager.mode)
            updateAudioFocus(true)
            Timber.d("Call ringing")
            val mode = incomingRinger.audioManager.ringerMode
            // Vibrates only when a vibrator exists and the ringer is in vibrate mode; repeat index
            // 1 loops the pattern from its second entry.
            if (incomingRinger.vibrator.hasVibrator() && mode == AudioManager.RINGER_MODE_VIBRATE) {
                if (BuildVersion.isAtLeastO) {
                    incomingRinger.vibrator.vibrate(VibrationEffect.createWaveform(RingtoneController.VIBRATION_PATTERN, 1))
                }
                else {
                    incomingRinger.vibrator.vibrate(RingtoneController.VIBRATION_PATTERN, 1)
                }
            }
            val ringtone = incomingRinger.ringtone
            // Skipped when there is no ringtone or it is already playing, so repeated Ringing
            // states do not restart it.
            if (ringtone != null && !ringtone.isPlaying) {
                ringtone.play()
            }
        }
        else if (state is CallState.InProgress.Accepted) {
            updateAudioFocus(true)
            incomingRinger.stopRinging()
        }
        else if (state is CallState.InProgress.Callback) {
            updateAudioFocus(true)
            incomingRinger.stopRinging()
        }
        else if (state is CallState.InProgress.Connected) {
            updateAudioFocus(true)
            incomingRinger.stopRinging()
            // Only Connected enters communication mode, which first calls setMuted(false): speaker
            // off, Bluetooth SCO started.
            setCommunicationMode(true)
        }
        else if (state is CallState.InProgress.Disconnected || state is CallState.Done) {
            // Restores the saved mode first, then onConnected releases focus; if focus is still
            // held, that release restores the mode once more before abandoning.
            setCommunicationMode(false)
            onConnected()
        }
    }

    /**
     * Only routes audio: true turns the speaker on and stops Bluetooth SCO, false turns the
     * speaker off and starts SCO.
     */
    override fun setMuted(mute: Boolean) {
        audioManager.apply {
            isSpeakerphoneOn = mute
            isBluetoothScoOn = !mute
            if (mute) {
                stopBluetoothSco()
            }
            else {
                startBluetoothSco()
            }
        }
    }

    /**
     * Each read wraps the subject in a new shared, read-only observable; being a PublishSubject,
     * it delivers only changes emitted after subscription.
     */
    override val focusChanges: Observable<FocusChange>
        get() = stateSubject.hide().share()

    /**
     * Shares the instance monitor with onAudioFocusChange, which may call back into this method
     * while holding it; the lock is reentrant.
     */
    @Synchronized
    fun updateAudioFocus(requestFocus: Boolean) {
        val logger = Timber.Forest
        // Below Marshmallow the listener is touched with no further checks; otherwise notification
        // policy access, READ_PHONE_STATE and a non-null listener are all required. The focus
        // handling further down runs either way.
        if (!BuildVersion.isAtLeastMarshmallow || notificationManager.isNotificationPolicyAccessGranted && ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && phoneStateListener != null) {
            if (requestFocus) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
            else {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                // Undoes a ring-stream mute recorded in mutedByFocus; the flag is then cleared
                // whether or not it was set, but only inside this permission gate.
                if (mutedByFocus) {
                    logger.i("muted state is adjusted back")
                    if (BuildVersion.isAtLeastMarshmallow) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0)
                    } else {
                        @Suppress("DEPRECATION")
                        audioManager.setStreamMute(AudioManager.STREAM_RING, false)
                    }
                }

                mutedByFocus = false
            }
        }

        if (requestFocus) {
            // Allows at most one request in flight: held or pending focus turns repeated Ringing,
            // Accepted and Connected states into no-ops and leaves savedAudioMode untouched.
            if (hasAudioFocus || pendingFocusRequest) {
                logger.d("Skipping focus request. Has focus: " + hasAudioFocus + " PendingFocusRequest: " + pendingFocusRequest)
                return
            }

            logger.d("Saved audiomanager mode = " + audioManager.mode)
            savedAudioMode = audioManager.mode
            logger.d("Requesting audio focus")
            val result = if (BuildVersion.isAtLeastO) audioManager.requestAudioFocus(focusRequest)
            else audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
            // A FAILED result sets neither flag, so the next call tries again.
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> hasAudioFocus = true
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    pendingFocusRequest = true
                    focusGainIgnored = false
                }
            }

        }
        else {
            // There is nothing to abandon; if a delayed request is still outstanding, its gain is
            // marked to be handed back when it arrives.
            if (!hasAudioFocus) {
                logger.d("Skipping abandon focus request. Didn't have focus before.")
                if (pendingFocusRequest) {
                    focusGainIgnored = true
                }

                return
            }

            // Writes back the mode saved at request time before focus is given up.
            setCommunicationMode(false)
            val result = if (BuildVersion.isAtLeastO) audioManager.abandonAudioFocusRequest(focusRequest)
            else audioManager.abandonAudioFocus(this)
            logger.d("Audio focus abandon request result : $result")
            // The flag is cleared only when the abandon is granted; after a failed abandon, focus
            // still counts as held and later requests are skipped.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = false
            }
        }
    }

    /**
     * true enters MODE_IN_COMMUNICATION after setMuted(false); false writes back savedAudioMode
     * rather than a fixed mode.
     */
    fun setCommunicationMode(inCallMode: Boolean) {
        if (inCallMode) {
            Timber.d("Mode set to communication")
            setMuted(false)
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
        else {
            Timber.d("Storing audiomanager mode = " + savedAudioMode)
            audioManager.mode = savedAudioMode
            Timber.d("After storing audiomanager mode = " + audioManager.mode)
        }
    }

    /**
     * The whole handler holds the same monitor as updateAudioFocus, so flag updates from both
     * paths never interleave.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        synchronized(this) {
            val logger = Timber.Forest
            val focusChangeText = when(focusChange){
                AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK->"AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN"
                else -> focusChange.toString()
            }
            logger.i("Focus change result -> $focusChangeText")
            // Each new focus change discards any earlier deferred LOSS emitter.
            pendingCancelAction = UnitSupplierReset
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    pendingFocusRequest = false
                    hasAudioFocus = true
                    // Example: a request returns DELAYED, the call ends and release sets
                    // focusGainIgnored; when GAIN later arrives, focus is abandoned at once and
                    // GAIN is not emitted.
                    if (focusGainIgnored) {
                        logger.d("Ignored focus gain")
                        focusGainIgnored = false
                        updateAudioFocus(false)
                        return
                    }

                    stateSubject.onNext(FocusChange.GAIN)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    hasAudioFocus = false
                    // Without either permission, LOSS is emitted at once without checking the call
                    // state.
                    if (BuildVersion.isAtLeastMarshmallow && (!notificationManager.isNotificationPolicyAccessGranted || ContextCompat.checkSelfPermission(application,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED))
                    {
                        logger.i("Audio Focus transient Loss and Permissions not given")
                        stateSubject.onNext(FocusChange.LOSS)
                    }
                    else if (phoneStateListener != null && telephonyManager.callState == 1) {
                        this.pendingCancelAction = {
                            this@CallAudioController.stateSubject.onNext(FocusChange.LOSS)
                        }
                    }
                    else {
                        logger.i("Audio Focus transient Loss and Phone is not Ringing state / phoneStateListener is null");
                        stateSubject.onNext(FocusChange.LOSS)
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    hasAudioFocus = false
                    stateSubject.onNext(FocusChange.LOSS)
                }
                // A duck-type loss only clears the flag, and subscribers are not told.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> hasAudioFocus = false
            }
        }
    }
}
