/*
 * Wraps call parameters in a ViewCall action and dispatches it through the owning manager's
 * session actions.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class ViewCallAction(
    private val owner: CallManagerImpl
) : Function1<CallParams, Unit> {
    public override fun invoke(params: CallParams) {
        owner.sessionActions.dispatch(CallSession.Action.CallAction.ViewCall(params))
    }
}
