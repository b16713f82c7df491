/*
 * Each received string becomes the fragment adapter's search query, and only item 0 is rebound to
 * show it.
 */
package unnamed

import com.dorvalin.freshcaller.calls.incomingcalls.IncomingCallsFragment

class BannerDataObserver2(private val fragment: IncomingCallsFragment): (String) -> Unit {
    override fun invoke(bannerData: String) {
        (fragment.adapter).let {
            it.searchQuery = bannerData
            it.notifyItemChanged(0)
        }
    }
}
