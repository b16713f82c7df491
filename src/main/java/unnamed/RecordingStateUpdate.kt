/*
 * Sets only callRecordingUI.startedRecording to the given flag and returns a copy of the UI state,
 * with everything else unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class RecordingStateUpdate(
    private val recordingUpdate: Boolean,
) : (CallSession.ActiveCallUi) -> CallSession.ActiveCallUi {
    override fun invoke(currentState: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        val updated =
            currentState.callRecordingUI.copy(
                startedRecording = recordingUpdate,
            )
        return currentState.copy(
            callRecordingUI = updated,
        )
    }
}
