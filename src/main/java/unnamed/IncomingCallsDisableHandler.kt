/*
 * Sets the fragment adapter's selectionEnabled to the received disableAnswering value and redraws
 * every row with notifyDataSetChanged.
 */
package unnamed

import com.dorvalin.freshcaller.calls.incomingcalls.IncomingCallsFragment

class IncomingCallsDisableHandler(
    private val fragment: IncomingCallsFragment
) : (Boolean) -> Unit {
    override fun invoke(disableAnswering: Boolean) {
        with(fragment.adapter) {
            selectionEnabled = disableAnswering
            notifyDataSetChanged()
        }
    }
}
