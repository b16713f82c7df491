package unnamed

import androidx.lifecycle.Observer
import com.dorvalin.freshcaller.calls.CallActivity

/** Tells the call screen when a wired headset is plugged in or out. */
class HeadsetPlugObserver(private val activity: CallActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.onHeadsetPlugged(value)
    }
}
