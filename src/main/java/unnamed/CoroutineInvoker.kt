package unnamed

import kotlin.coroutines.Continuation

/**
 * Runs [block] on [receiver] as a coroutine: the first resume starts it, the second hands back its result.
 */
class CoroutineInvoker(
  val completion: Continuation<Any?>,
  continuation: Continuation<Any?>,
  val block: (Any?, Continuation<Any?>) -> Any?,
  val receiver: Any?
) : RestrictedContinuation(continuation) {
  /**
   * Step counter: 0 before start, 1 while block runs, 2 once finished; any further resume throws.
   */
  var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (label) {
      0 -> {
        label = 1
        // A failure passed to the first resume is rethrown and block never runs.
        result.getOrThrow()
        block(receiver, this)
      }
      1 -> {
        label = 2
        result.getOrThrow()
      }
      else -> throw IllegalStateException("This coroutine had already completed")
    }
  }
}
