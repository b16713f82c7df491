package unnamed

/**
 * ActionObserver forwards the observer events to the given callbacks.
 *
 */
class ActionObserver(
  val startCallback: (Scope<Any>) -> Unit,
  val nextCallback: (Scope<Any>, Any) -> Unit,
  val errorCallback: (Scope<Any>, Throwable) -> Unit
) : Scope<Any>() {

  /**
   * Each callback gets this observer first, so it can act on the same scope.
   */
  override fun onStart() = startCallback(this)
  override fun onNext(value: Any) = nextCallback(this, value)
  override fun onError(throwable: Throwable) = errorCallback(this, throwable)
}
