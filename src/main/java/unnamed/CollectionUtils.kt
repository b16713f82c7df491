package unnamed

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Shows and hides the shimmer placeholder of a list while its first page loads.
 */
object CollectionUtils {

    @JvmStatic
    fun startShimmer(view: ShimmerFrameLayout) {
        view.visibility = View.VISIBLE
        view.startShimmer()
    }

    @JvmStatic
    fun stopShimmer(view: ShimmerFrameLayout) {
        view.stopShimmer()
        view.visibility = View.GONE
    }
}
