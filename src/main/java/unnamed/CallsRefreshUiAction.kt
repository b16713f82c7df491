/*
 * Switches the calls log between a shimmer placeholder while refreshing and the call list
 * otherwise.
 */
package unnamed

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.mycalls.MyCallsLogView

class CallsRefreshUiAction(val refreshLayout: SwipeRefreshLayout, val callsLogView: MyCallsLogView): Function1<Boolean, Unit> {
    override fun invoke(refreshing: Boolean) {
        // The swipe spinner is cleared in both cases, and the shimmer shows loading instead.
        refreshLayout.isRefreshing = false
        // Each !! here and below throws if rootView is null or the view id is not found.
        if (refreshing) CollectionUtils.startShimmer(callsLogView.rootView?.findViewById<ShimmerFrameLayout>(R.id.shimmer_calls_list)!!) else CollectionUtils.stopShimmer(callsLogView.rootView?.findViewById<ShimmerFrameLayout>(R.id.shimmer_calls_list)!!)
        // INVISIBLE keeps the list's layout space while the shimmer runs.
        callsLogView.rootView?.findViewById<View>(R.id.callRecyclerView)!!.visibility = if (refreshing) View.INVISIBLE else View.VISIBLE
    }
}
