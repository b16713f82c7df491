/*
 * Returns a copy of the active-call UI whose notes button is VISIBILE when the flag is true and
 * DISABLED, not hidden, when it is false. Every other field is carried over unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class CallVisibilityUpdate(
        private val visible: Boolean
) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(
            callUi: CallSession.ActiveCallUi
    ): CallSession.ActiveCallUi {
        val activeCallActions = callUi.activeCallActions
        return callUi.copy (
                activeCallActions = activeCallActions.copy(
                        notesButtonVisibility =
                        if (visible) CallSession.Visibility.VISIBILE
                        else CallSession.Visibility.DISABLED
                )
        )
    }
}
