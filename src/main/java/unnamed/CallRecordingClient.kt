package unnamed

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager

/** A screen whose call-recording playback goes through one connection manager. */
interface CallRecordingClient {
    /**
     * The activity that hosts recording playback; its sheets reach the manager through it. It is the
     * host the call details sheet asks for (its manager under the sheet's name; the scheduler provider
     * is the activity's own).
     */
    interface Host : CallDetailsBottomSheet.CallDetailsBottomSheetInitializer {
        val callRecordingConnectionManager: CallRecordingConnectionManager

        override val recordingManager: CallRecordingConnectionManager
            get() = callRecordingConnectionManager
    }
}
