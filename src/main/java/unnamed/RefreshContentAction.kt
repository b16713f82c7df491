/*
 * Returns false and does nothing when the view model has no network manager or it reports no
 * connection; otherwise it invalidates the pager's current data source, which makes paging load
 * fresh data, and returns true.
 */
package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

class RefreshContentAction(viewModel: ContactSearchViewModel) :
    DefaultRequestDescriptor(
        0,
        viewModel,
        ContactSearchViewModel::class.java,
        "refreshContent",
        "refreshContent()Z",
        0
    ), ValueProvider2<Boolean> {
    public override fun invoke(): Boolean {
        val receiverVal = (receiver as ContactSearchViewModel)
        val networkManager: NetworkManager? = receiverVal._networkManager
        val connected = networkManager?.isConnected() ?: false

        if (!connected) return false

        receiverVal.contactsPager.getDataSource().invalidate()
        return true
    }

}
