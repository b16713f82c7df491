/*
 * No-argument callback that releases the call manager reached through the active call UI's parking
 * UI call params.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

internal class CallEndLambda(private val callUi: CallSession.ActiveCallUi) : Lambda<Unit>(0),
  Function0<Unit> {
  override fun invoke() {
    callUi.parkingUi.callParams.callManager.release()
  }
}
