/*
 * Forwards call parameters as a ResumeCall action to the view model's ringer state and does
 * nothing else.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

class ResumeCallHandler(private val viewModel: CallManagerImpl) : Lambda<Unit>(1), Function1<CallParams, Unit> {

    override fun invoke(callParams: CallParams) {
        viewModel.ringerState.dispatch(CallSession.Action.CallAction.ResumeCall(callParams))
    }
}
