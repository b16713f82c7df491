/*
 * Continuation base that holds a coroutine context, taken either from the wrapped continuation or
 * passed in explicitly. On release it hands any intercepted continuation other than itself back to
 * the context's ContinuationInterceptor, then marks the field with CompletedContinuation.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class AbstractContinuation : BaseContinuation {
  @Transient
  private var intercepted: ResumableContinuation<Any?>? = null

  private val context: CoroutineContext?

  constructor(continuation: ResumableContinuation<Any?>?) : super(continuation) {
    this.context = continuation?.context
  }

  constructor(continuation: ResumableContinuation<Any?>?, context: CoroutineContext?) : super(continuation) {
    this.context = context
  }

  public override fun getContext(): CoroutineContext = context!!

  public override fun releaseIntercepted() {
    intercepted?.let {
      if (it !== this) {
        // Throws NullPointerException if the context or its ContinuationInterceptor element is
        // null.
        context!![ContinuationInterceptor]!!.releaseInterceptedContinuation(it)
      }
    }
    intercepted = CompletedContinuation
  }
}
