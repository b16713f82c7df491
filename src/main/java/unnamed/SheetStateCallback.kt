/*
 * Forwards bottom-sheet state changes to the BottomSheetView and ignores slide offsets.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.bottomsheetview.BottomSheetView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(private val sheetView: BottomSheetView<View>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(view: View, newstate: Float) {

    }

    override fun onStateChanged(view: View, newState: Int) {
        sheetView.onStateChanged(view, newState)
    }
}
