package unnamed

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import timber.log.Timber

/**
 * The call activity's view model: whether the session's calls are over, and what decides the
 * proximity wake lock of the call screen (speaker, proximity, wired headset, screen off, a running
 * recording). The volume keys silence a ringing call.
 */
class CallActivityViewModel @Inject constructor(
    val application: Application,
    val callSession: CallSession,
    val eventBus: EventBus,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager
) : NetworkAwareViewModel<CallActivityViewModel.Action>(schedulerProvider, networkManager) {

    sealed class Action {
        /** A volume key was pressed. */
        object Volume : Action()
    }

    /** True once the session's calls are over (the last one done); false while calls go on. */
    val callEnded = MutableLiveData<Boolean>()
    val loudspeakerOn = MutableLiveData<Boolean>()
    val proximityNear = MutableLiveData<Boolean>()
    val wiredHeadsetPlugged = MutableLiveData<Boolean>()
    val screenOff = MutableLiveData<Boolean>()
    val recording = MutableLiveData<Boolean>()

    private val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val proximitySensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

    private val proximityListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val distance = event.values.firstOrNull() ?: return
            proximityNear.value = distance < (proximitySensor?.maximumRange ?: 0f)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> screenOff.value = true
                Intent.ACTION_SCREEN_ON -> screenOff.value = false
            }
        }
    }

    init {
        @Suppress("DEPRECATION")
        wiredHeadsetPlugged.value = (application.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.isWiredHeadsetOn == true
        proximitySensor?.let { sensorManager?.registerListener(proximityListener, it, SensorManager.SENSOR_DELAY_NORMAL) }
        application.registerReceiver(screenReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        })
        // The screen may open before the session tracks its call, and after a call that could not
        // connect is over: the calls have ended when the session has none and its call is done.
        compositeDisposable.add(
            Observable.combineLatest(callSession.isInCall, callSession.observeCallState().toObservable(),
                BiFunction<Boolean, kotlin.Triple<Boolean, CallState, CallParams>, Boolean> { inCall, call -> !inCall && call.second is CallState.Done })
                .startWith(false)
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe({ callEnded.value = it }, { Timber.e(it) })
        )
        compositeDisposable.add(
            eventBus.events()
                .filter { it === SpeakerOnEvent || it === SpeakerOffEvent }
                .map { it === SpeakerOnEvent }
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe({ loudspeakerOn.value = it }, { Timber.e(it) })
        )
        compositeDisposable.add(
            callSession.activeCall
                .map { ui -> ui?.callRecordingUI?.let { it.startedRecording && !it.isRecordingPaused } ?: false }
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe({ recording.value = it }, { Timber.e(it) })
        )
        compositeDisposable.add(
            actionSubject.ofType(Action.Volume::class.java)
                .subscribe({ callSession.dispatch(CallSession.Action.DeviceAction.SilenceRinger) }, { Timber.e(it) })
        )
    }

    override fun onCleared() {
        sensorManager?.unregisterListener(proximityListener)
        application.unregisterReceiver(screenReceiver)
        super.onCleared()
    }
}
