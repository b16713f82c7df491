/*
 * Drives the all-calls loading UI from a Boolean flag. It always ends the pull-to-refresh spinner.
 * Then true starts the shimmer placeholder and hides the call list, and false stops the shimmer
 * and shows the list again.
 */
package unnamed

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.allcalls.AllCallsLogView

class AllCallsRefreshHandler(private val refreshLayout: SwipeRefreshLayout, private val logView: AllCallsLogView) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        refreshLayout.isRefreshing = false
        if (booleanValue) {
            CollectionUtils.startShimmer(logView.rootView?.findViewById<ShimmerFrameLayout>(R.id.shimmer_calls_list)!!)
        } else {
            CollectionUtils.stopShimmer(logView.rootView?.findViewById<ShimmerFrameLayout>(R.id.shimmer_calls_list)!!)
        }
        // INVISIBLE keeps the list's layout space while the shimmer shows. The !! throws if
        // rootView is null or the view is missing.
        logView.rootView?.findViewById<View>(R.id.callRecyclerView)!!.visibility = if (booleanValue) View.INVISIBLE else View.VISIBLE
    }
}
