/*
 * Returns a copy of the active-call UI in which only the speaker flag is replaced by the stored
 * value.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class SpeakerUpdate(val speaker: Boolean) : (CallSession.ActiveCallUi) -> CallSession.ActiveCallUi {
    override fun invoke(state: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        return state.copy(activeCallActions = state.activeCallActions.copy(speaker = speaker))
    }
}
