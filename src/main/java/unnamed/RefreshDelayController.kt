package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * RefreshDelayController implements refresh view timeout specified in the constructor.
 *
 */
class RefreshDelayController(
  val showDelayMillis: Long = 750,
  val minDurationMillis: Long = 500,
  val viewRefreshingToggle: (Boolean) -> Unit
) {
  val handler = Handler(Looper.getMainLooper())
  // Posted to show the refreshing view after the delay, and to hide it after the minimum duration
  val showRunnable = DispatchRunnable(this, 4)
  val hideRunnable = DelayedRunnable(this, 3)
  var _refreshing = false
  var startTime: Long = 0

  fun setRefreshing(value: Boolean) {
    // A repeated call with the current value is ignored, so it does not restart any delay.
    if (_refreshing != value) {
      _refreshing = value
      // Clears pending show and hide first, so only the newest state's runnable can fire.
      handler.removeCallbacks(showRunnable)
      handler.removeCallbacks(hideRunnable)
      when {
        // If refreshing ends before showDelayMillis, the show is removed and nothing appears.
        value -> handler.postDelayed(showRunnable, showDelayMillis)
        startTime < 0 -> resetRefreshing()
        else -> {
          // Honor the minimum display duration after display Runnable delay for the refreshing view
          val endTime = SystemClock.uptimeMillis()
          // E.g. shown 200 ms ago with minDurationMillis 500, the hide is posted after 300 ms.
          val timeSpan = endTime - startTime
          when {
            timeSpan < minDurationMillis -> {
              val delaySpan = minDurationMillis - timeSpan
              handler.postDelayed(hideRunnable, delaySpan)
            }
            else -> resetRefreshing()
          }
        }
      }
    }
  }

  fun resetRefreshing() {
    viewRefreshingToggle(false)
    startTime = 0
  }
}
