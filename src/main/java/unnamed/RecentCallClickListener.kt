/*
 * On click, opens the host HomeActivity's calls bottom sheet. It passes "completed_or_parked" when
 * type or state is positive and "incoming" otherwise, together with the view model's sheet data.
 * The cast throws if the activity is null or of another type.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment

class RecentCallClickListener(
    private val homeFragment: HomeFragment,
    private val type: Int,
    private val state: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        (homeFragment.activity as HomeActivity).toggleCallsBottomSheet(
            true,
            if (type > 0 || state > 0) {
                "completed_or_parked"
            } else {
                "incoming"
            },
            homeFragment.viewModel.callsBottomSheetData
        )
    }
}
