/*
 * Asks the controller to refresh, then passes the given active call UI through unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class CallUiRefresher2(
  val controller: CallActions,
) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
  override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
    controller.refresh()
    return callUi
  }
}
