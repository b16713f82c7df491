/*
 * Collapses a bottom sheet when invoked and throws IllegalStateException if setup() was not called
 * first. From the expanded or collapsed state it always sets collapsed.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.bottomsheetview.BottomSheetView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetCollapseAction(private val bottomSheet: BottomSheetView<View>) : () -> Unit {
  override fun invoke() {
    bottomSheet.apply {
      if (!isSetUp) {
        throw IllegalStateException("Did not call setup(). Ensure setup() was called before using this class.")
      }
      when (behavior.state) {
        BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        else -> {
          // From any other state it collapses only when the peek height is positive; otherwise the
          // state is left unchanged.
          if (behavior.peekHeight > 0) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
          }
        }
      }
    }
  }
}
