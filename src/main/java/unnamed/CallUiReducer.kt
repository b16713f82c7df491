/*
 * Returns a copy of the call UI whose active call actions carry the action's more-actions list;
 * all other fields are copied unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession.Action
import com.dorvalin.phoneprovider.calls.session.CallSession.CallUi

internal class CallUiReducer(
    private val action: Action.UiAction.More
) : (CallUi) -> CallUi {

    override fun invoke(
        callUi: CallUi
    ): CallUi = callUi.copy(
        activeCallActions = callUi.activeCallActions.copy(moreActions = action.moreActions)
    )
}
