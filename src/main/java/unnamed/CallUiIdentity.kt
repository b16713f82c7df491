/*
 * Returns the given active call UI unchanged, wherever a call UI transform is required.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

object CallUiIdentity : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
  override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi = callUi
}
