/*
 * Shows or hides the queue transfer sheet's recent-flows loading view from a loading flag.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.R
import kotlin.jvm.internal.Lambda

internal class LoadingVisibilityLambda(private val fragment: QueueTransferBottomSheet) :
    Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(isLoading: Boolean) {
        // Throws if the fragment has no view; INVISIBLE keeps the view's layout space while
        // hidden.
        fragment.view?.findViewById<View>(R.id.loadingRecentFlowsState)!!.visibility =
            if (isLoading) View.VISIBLE else View.INVISIBLE
    }
}
