/*
 * No-argument callback that calls refresh on the given CallActions.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class RefreshLambda(private val callSession: CallActions) : Lambda<Unit>(0), Function0<Unit> {

  override fun invoke() {
    callSession.refresh()
  }
}
