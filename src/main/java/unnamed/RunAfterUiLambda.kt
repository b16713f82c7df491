/*
 * Callback that runs the given Runnable, then returns the active call UI it received unchanged, so
 * it can sit in a chain that passes the UI along.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

internal class RunAfterUiLambda(private val action: Runnable) : Lambda<CallSession.ActiveCallUi>(1),
    Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        action.run()
        return callUi
    }

}
