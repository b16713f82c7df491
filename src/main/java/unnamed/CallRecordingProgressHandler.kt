/*
 * Drives the call-recording playback seek bar and its two time labels from state pushed to it as a
 * one-argument function. Each invocation casts the argument to SeekBarData, sets the bar's
 * maximum, and formats the progress and maximum in milliseconds as hh:mm:ss. A zero hour field is
 * dropped from each label, and the bar's progress is set last. The views are looked up on the
 * fragment's view on every call.
 */
package unnamed

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

class CallRecordingProgressHandler(private val fragment: CallDetailsBottomSheet) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(state: Any?) {
        // Any other type, or null, makes this cast throw.
        val seekbarData = state as CallRecordingConnectionManager.SeekBarData
        // If the fragment has no view, the safe call yields null and the cast to SeekBar throws.
        val seekBar = fragment.view?.findViewById<View>(R.id.sbCalldetails) as SeekBar
        // The maximum is set before the progress at the end, so the new progress is not clamped to
        // the previous maximum.
        seekBar.max = seekbarData.max

        val tvRecordCurrentTime = fragment.view?.findViewById<View>(R.id.tvRecordCurrentTime) as AppCompatTextView
        // Hours are left whole and minutes and seconds are the remainders. For example, 3725000 ms
        // gives hours 1, minutes 62-60=2 and seconds 3725-3720=5, so the text is "01:02:05". The
        // hour field is not capped at two digits.
        val currentTime = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(
                seekbarData.progress.toLong()
            ),
            TimeUnit.MILLISECONDS.toMinutes(seekbarData.progress.toLong()) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(seekbarData.progress.toLong())),
            TimeUnit.MILLISECONDS.toSeconds(seekbarData.progress.toLong()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(seekbarData.progress.toLong()))
        )
        // Drop a leading zero hour field
        tvRecordCurrentTime.text =
            if (currentTime.startsWith("00:")) currentTime.replaceFirst("00:", "") else currentTime

        // This uses the same split as the current time, applied to the maximum. For example,
        // 125000 ms formats as "00:02:05" and is shown as "02:05".
        val tvRecordTotalDuration = fragment.view?.findViewById<View>(R.id.tvRecordTotalDuration) as AppCompatTextView
        val totalDuration = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(
                seekbarData.max.toLong()
            ),
            TimeUnit.MILLISECONDS.toMinutes(seekbarData.max.toLong()) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(seekbarData.max.toLong())),
            TimeUnit.MILLISECONDS.toSeconds(seekbarData.max.toLong()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(seekbarData.max.toLong()))
        )
        tvRecordTotalDuration.text =
            if (totalDuration.startsWith("00:")) totalDuration.replaceFirst("00:", "") else totalDuration
        // The progress is applied only after the new maximum is in place.
        seekBar.progress = seekbarData.progress
    }

}
