/*
 * Passes connectivity changes to a CallSummaryFragment, turning add-to-contact on or off and
 * notifying its related-calls fragment only while that fragment is added.
 */
package unnamed

class ConnectedStateListener(private val fragment: CallSummaryFragment) : (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        fragment.addToContactEnabled = isConnected
        if (fragment.relatedCallsFragment?.isAdded == true) {
            fragment.relatedCallsFragment?.showNetworkNotConnectedToast(isConnected)
        }
    }

}
