/*
 * Seek bar listener for call recording playback in the call details sheet. While the user drags,
 * it keeps isRecordingPrepared set. On release, it clears the flag and sends a seek command built
 * from the bar's position.
 */
package unnamed

import android.view.View
import android.widget.SeekBar
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager

class ProgressSeekListener(private val fragment: CallDetailsBottomSheet) : SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Not implemented
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.isRecordingPrepared = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        fragment.isRecordingPrepared = false
        // Progress is read from the sbCalldetails view, not from the seekBar argument, and is used
        // directly as milliseconds. If the fragment has no view, the cast throws.
        val absoluteSeekTimeInMillis = (fragment.view?.findViewById<View>(R.id.sbCalldetails) as SeekBar).progress.toLong()
        fragment.callRecordingConnectionManager.commandSubject
            .emit(CallRecordingConnectionManager.Event.Command.SeekToCommand(absoluteSeekTimeInMillis))
    }
}
