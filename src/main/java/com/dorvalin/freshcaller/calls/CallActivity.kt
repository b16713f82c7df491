/*
 * Hosts the in-call screen: it shows over the lock screen, places CallFragment while the call
 * runs, and finishes when the view model reports the call ended or the microphone permission is
 * denied. Five Boolean LiveData from the view model (loudspeaker, proximity, wired headset, screen
 * off, recording) are mirrored into fields. Each change re-evaluates a proximity wake lock, which
 * is acquired only when the screen is off, isScreenLocked is false and the other four are all
 * false. The lock is released in onPause and tried again in onResume, which is also where the
 * headset receiver is registered. The Bluetooth receiver lives from onCreate to onDestroy and
 * starts or stops SCO audio.
 */
package com.dorvalin.freshcaller.calls

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.WindowManager
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession
import unnamed.BaseActivity
import unnamed.BuildVersion
import unnamed.CallActivityViewModel as CallViewModel
import unnamed.CallActivityViewModel.Action.Volume
import unnamed.HeadsetPlugObserver
import unnamed.HeadsetReceiver
import unnamed.PermissionsSource
import unnamed.observe
import javax.inject.Inject
import timber.log.Timber

class CallActivity : BaseActivity() {

    private val callViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(CallViewModel::class.java) }

    private var wakeLockFlags =0
    private var wakeLock: PowerManager.WakeLock?= null
    private var isScreenLocked: Boolean = false
    private var isSpeakerOn = false
    private var isProximityNear = false
    private var isWiredHeadsetPlugged = false
    private var isScreenOff = false
    private var isRecording = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The volume keys on this screen adjust the voice-call stream rather than the media
        // stream.
        volumeControlStream = VOLUME_STREAM
        // On API 27 and up the activity methods are used; older versions set window flags, which
        // also keep the screen on and allow locking while it is on.
        if(BuildVersion.isAtLeastOMr1){
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        } else window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // On API 26 and up this asks the system to dismiss the keyguard, with no result callback.
        if(BuildVersion.isAtLeastO) getSystemService(KeyguardManager::class.java).requestDismissKeyguard(this,null)
        super.onCreate(savedInstanceState)
        Timber.i("Call Activity is created")
        // When the value is true the activity finishes; when it is false CallFragment is added,
        // and the tag lookup keeps a second copy from being added over an existing one.
        observe(callViewModel.callEnded, this, callFragmentHandler)
        // Denying RECORD_AUDIO finishes the activity through onPermissionLevelChanged; granting it
        // lets a call that waited for it go on.
        compositeDisposable.add(rxPermissions()
            .request(android.Manifest.permission.RECORD_AUDIO)
            .subscribe(this::onPermissionLevelChanged))
        observe(callViewModel.loudspeakerOn,this,loudspeakerHandler)
        observe(callViewModel.proximityNear,this,proximityHandler)
        observe(callViewModel.wiredHeadsetPlugged, this, wiredHeadsetHandler)
        observe(callViewModel.screenOff,this,screenOffHandler)
        observe(callViewModel.recording,this,recordingHandler)
        val intent = IntentFilter()
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(bluetoothReceiver, intent)
    }

    override fun onDestroy() {
        unregisterReceiver(bluetoothReceiver)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean  =
        when(event?.keyCode){
            // Volume presses become a Volume action in the view model and return false, so this
            // method does not mark the event as handled.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP    -> {
                callViewModel.actionSubject.onNext(Volume)
                false
            }
            else                                                        -> super.onKeyDown(keyCode, event)
        }

    override fun onPause() {
        super.onPause()
        // This unregister pairs with the registerReceiver call in onResume, so the headset
        // receiver is only registered while the activity is resumed.
        unregisterReceiver(headsetReceiver)
        releaseWakeLock()
    }

    private val headsetPlugObserver by lazy { HeadsetPlugObserver(this) }

    override fun onResume() {
        super.onResume()
        registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        headsetReceiver.plugged.observe(this, headsetPlugObserver)
        acquireWakeLock()
    }

    /**
     * The lock is acquired with no timeout and stays held until releaseWakeLock runs, which
     * happens in onPause or when a handler's flag changes.
     */
    @SuppressLint("WakelockTimeout")
    fun acquireWakeLock() {
            // An example: with the screen off and the speaker, proximity, headset and recording
            // flags all false, the lock is acquired; turning the speaker on later releases it.
            if(isScreenOff && !isScreenLocked
                && !isSpeakerOn && !isProximityNear
                && !isWiredHeadsetPlugged && !isRecording) {
                // An already held lock is left alone, so repeated handler calls do not acquire it
                // twice.
                if (wakeLock?.isHeld == true) return
                try {
                    // The lock is created lazily, only once, as a proximity screen-off lock tagged
                    // with localClassName, and later calls reuse it.
                    if (wakeLock == null) {
                        wakeLockFlags = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK
                        val powerManager =
                            getSystemService(Context.POWER_SERVICE) as PowerManager
                        wakeLock = powerManager.newWakeLock(wakeLockFlags, localClassName)
                    }
                    // Any exception from creating or acquiring the lock is swallowed, which leaves
                    // the lock unheld.
                    if (wakeLock?.isHeld == false) wakeLock?.acquire()
                } catch (ignore: Exception) {
                }
            }
    }

    fun releaseWakeLock(){
        // Release happens only when the lock exists and is held, so this is a no-op before the
        // first acquire and on repeated calls.
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
    }

    private val callFragmentHandler: (Boolean) -> Unit = { alreadyEnded ->
        if(!alreadyEnded){
            val existingFrag = supportFragmentManager?.findFragmentByTag(CallFragment.TAG) as CallFragment?
            if(existingFrag == null) supportFragmentManager.commit {
                replace(R.id.fragmentContainer, CallFragment(), CallFragment.TAG)
            }
        } else finish()
    }

    /**
     * This handler and the three below it share one pattern: a true value releases the lock, and a
     * false value only tries to acquire it, because acquireWakeLock still checks every flag.
     */
    private val loudspeakerHandler: (Boolean) -> Unit = { isOn ->
        isSpeakerOn = isOn
        if (isOn) releaseWakeLock() else acquireWakeLock()
    }

    private val proximityHandler: (Boolean) -> Unit ={ isNear ->
        isProximityNear = isNear
        if(isNear) releaseWakeLock() else acquireWakeLock()
    }

    private val wiredHeadsetHandler: (Boolean) -> Unit = { isPlugged ->
        isWiredHeadsetPlugged = isPlugged
        if(isPlugged) releaseWakeLock() else acquireWakeLock()
    }

    /**
     * This handler is the inverse of the others: screen off tries to acquire the lock, and screen
     * on releases it.
     */
    private val screenOffHandler: (Boolean) -> Unit ={ isOff ->
        isScreenOff = isOff
        if(isOff) acquireWakeLock() else releaseWakeLock()
    }
    private val recordingHandler : (Boolean) -> Unit = { isRecording ->
        this.isRecording = isRecording
        if (isRecording) releaseWakeLock() else acquireWakeLock()
    }

    /**
     * Denial ends the call screen; a grant tells the call session that the microphone is now
     * available.
     */
    private fun onPermissionLevelChanged(granted: Boolean) {
        if (!granted) {
            finish()
        } else {
            // The session goes on with a call that waited for the microphone.
            callViewModel.callSession.dispatch(CallSession.Action.DeviceAction.MicrophoneAccess(true))
        }
    }

    /**
     * ACL connect starts Bluetooth SCO audio and ACL disconnect stops it; other actions are
     * ignored.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (action == BluetoothDevice.ACTION_ACL_CONNECTED) {
                audioManager.startBluetoothSco()
            } else if (action == BluetoothDevice.ACTION_ACL_DISCONNECTED) {
                audioManager.stopBluetoothSco()
            }
        }
    }

    override val layoutResId = R.layout.activity_call

    @Inject
    lateinit var headsetReceiver: HeadsetReceiver

    /** Runtime permission requests of the call screen. */
    private fun rxPermissions() = PermissionsSource(this)

    /** A wired headset plugged in or out. */
    fun onHeadsetPlugged(plugged: Boolean) = wiredHeadsetHandler(plugged)

    /** The call screen takes a back press first (it closes its notes or post-call sheet). */
    override fun onBackPressed() {
        // The back press reaches the activity only when there is no CallFragment or when its
        // onBackPressed does not return true.
        val callFragment = supportFragmentManager.findFragmentByTag(CallFragment.TAG) as CallFragment?
        if (callFragment?.onBackPressed() != true) super.onBackPressed()
    }

    companion object {
        const val VOLUME_STREAM = AudioManager.STREAM_VOICE_CALL

        /** Opens the call screen from another screen of the app. */
        fun callIntent(activity: android.app.Activity): Intent = Intent(activity, CallActivity::class.java)
    }
}
