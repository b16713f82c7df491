package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Shows and hides the shimmer placeholder of a list while its first page loads.
 */
object CollectionUtils {

    /** Runs block with each value of data while owner is at least started. */
    @JvmStatic
    fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) = data.observeWith(owner, block)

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

    /**
     * A call-log filter narrows nothing when it is null or all its lists are empty.
     */
    @JvmStatic
    fun isNullOrEmpty(filter: CallFilter?): Boolean = filter.isNullOrEmpty()
}

fun CallFilter?.isNullOrEmpty(): Boolean =
    this == null || (callTypes.isEmpty() && callDirections.isEmpty() && callCategories.isEmpty() &&
        contactIds.isEmpty() && numberIds.isEmpty())
