/*
 * Resets the call-details bottom sheet's seek bar to max 100, progress 0; requires its view to
 * exist.
 */
package unnamed

import android.widget.SeekBar
import com.dorvalin.freshcaller.R

class SeekBarResetAction(
    val callDetailsBottomSheet: CallDetailsBottomSheet
) : () -> Unit {

    override fun invoke() {
        callDetailsBottomSheet.view!!.findViewById<SeekBar>(R.id.sbCalldetails).run {
            max = 100
            progress = 0
        }
    }
}
