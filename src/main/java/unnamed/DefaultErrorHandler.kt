/*
 * Wraps each error in OnErrorNotImplementedException, then passes it to ik1.b.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

object DefaultErrorHandler: (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    ik1.b(OnErrorNotImplementedException(error))
  }
}
