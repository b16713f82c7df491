package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Registered for ACTION_HEADSET_PLUG by the call screen; plugged follows whether a wired headset
 * is plugged in (the broadcast's "state" extra, 1 when plugged).
 */
class HeadsetReceiver @Inject constructor() : BroadcastReceiver() {

    private val pluggedState = MutableLiveData<Boolean>()

    val plugged: LiveData<Boolean> get() = pluggedState

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_HEADSET_PLUG) {
            pluggedState.value = intent.getIntExtra("state", 0) == 1
        }
    }
}
