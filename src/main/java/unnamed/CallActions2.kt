/*
 * Rx contract for hanging up a call and reading the active call id.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single

interface CallActions2 {
  fun hangUp(callId: String): Completable
  val activeCallId: Single<String>
}
