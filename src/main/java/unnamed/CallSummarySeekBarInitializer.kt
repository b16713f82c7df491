/*
 * Resets the call summary seek bar to a 0–100 range at position 0. The !! throws if the fragment
 * has no view.
 */
package unnamed

import android.widget.SeekBar
import com.dorvalin.freshcaller.R

class CallSummarySeekBarInitializer(val summaryFragment: CallSummaryFragment) : () -> Unit {
    override fun invoke() {
        val seekBar = summaryFragment.view?.findViewById<SeekBar>(R.id.sbCallSummary)
        seekBar!!.max = 100
        seekBar.progress = 0
    }
}
