/*
 * Stops the recording player through the controller's adapter whenever invoked, ignoring the
 * Boolean it receives.
 */
package unnamed

import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackServiceController

internal class PlaybackStopListener(private val controller: CallRecordingPlaybackServiceController) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        controller.playerAdapter.stop()
    }

}
