/*
 * Links the call summary seek bar to recording playback. While the user drags, the fragment's
 * pendingRestore flag is set. On release, the bar's progress is sent as a seek command through the
 * recording connection manager. Both steps act only when the fragment's recording is current.
 */
package unnamed

import android.widget.SeekBar
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager

class SummarySeekListener(val fragment: CallSummaryFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Do nothing
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (fragment.isRecordingCurrent()) {
            fragment.pendingRestore = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (fragment.isRecordingCurrent()) {
            fragment.pendingRestore = false
            // The position is read from the bar found in the fragment's view, not from the seekBar
            // argument.
            val durationMs = fragment.view?.findViewById<SeekBar>(R.id.sbCallSummary)!!.progress.toLong()
            fragment.getCallRecordingConnectionManager().commandSubject
                .onNext(CallRecordingConnectionManager.PlayerIntent.PlayerCommand.SeekToCommand(durationMs))
        }
    }
}
