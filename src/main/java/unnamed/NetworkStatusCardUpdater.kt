/*
 * Hides the in-call network status card when connected. Otherwise it sets the unstable-network
 * message and then shows the card.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.heapanalytics.android.internal.HeapInternal

class NetworkStatusCardUpdater(private val callFragment: CallFragment) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        // The !! throws NullPointerException if the fragment has no view or the card is missing.
        if (connected) callFragment.view?.findViewById<View>(R.id.networkStatusCardCall)!!.visibility =
            View.GONE
        else {
            HeapInternal.suppress_android_widget_TextView_setText(
                callFragment.view?.findViewById<TextView>(R.id.noNetworkConnectedText),
                callFragment.getString(R.string.network_unstable_card_message))
            callFragment.view?.findViewById<View>(R.id.networkStatusCardCall)!!.visibility =
                View.VISIBLE
        }
    }
}
