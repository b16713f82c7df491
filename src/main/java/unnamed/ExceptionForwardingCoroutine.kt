/*
 * Coroutine base whose w() passes each exception, together with m, to
 * Utils.handleCoroutineException and then returns true.
 */
package unnamed

open class ExceptionForwardingCoroutine(parentContext: ws, active: Boolean) :
  e<Unit>(parentContext, true, active) {
  override fun w(exception: Throwable): Boolean {
    Utils.handleCoroutineException(m, exception)
    return true
  }
}
