/*
 * Reacts to network changes on the home fragment. It records the flag and refreshes the view
 * model. When the network is lost, it calls U0() on each of the three bottom sheets that exists
 * and whose W() equals the fragment's expectedVisibility.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import kotlin.jvm.internal.Lambda

internal class ConnectionStateLambda(private val fragment: HomeFragment) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(isNetworkAvailable: Boolean) {
        fragment.isNetworkAvailable = isNetworkAvailable
        fragment.viewModel.refresh()
        // While the network is available the sheets are left untouched; each of the three checks
        // below is independent and skips a null sheet.
        if (isNetworkAvailable) return

        var bottomSheetDialogFragment: BottomSheetDialogFragment?

        bottomSheetDialogFragment = fragment.agentStatusBottomSheet
        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.W() == fragment.expectedVisibility) {
            bottomSheetDialogFragment.U0()
        }

        bottomSheetDialogFragment = fragment.numberSelectionBottomSheet
        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.W() == fragment.expectedVisibility) {
            bottomSheetDialogFragment.U0()
        }

        bottomSheetDialogFragment = fragment.addToContactBottomSheet
        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.W() == fragment.expectedVisibility) {
            bottomSheetDialogFragment.U0()
        }
    }
}
