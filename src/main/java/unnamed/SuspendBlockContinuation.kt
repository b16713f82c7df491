/*
 * A two-step state machine that runs block once with receiver and itself as its continuation. Step
 * 0 returns whatever block returns; if block suspends, the later resume reaches step 1, which
 * returns the delivered result. Both steps rethrow a failed result, and any further call throws.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class SuspendBlockContinuation(val capturedCompletion: ResumableContinuation<Any?>,
                               val capturedContext: CoroutineContext,
                               completion: ResumableContinuation<Any?>,
                               context: CoroutineContext,
                               private val block: (Any?, ResumableContinuation<Any?>) -> Any?,
                               private val receiver: Any?) : AbstractContinuation(completion, context) {
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        when(label) {
            0 -> {
                label = 1
                ResultUtils.throwOnFailure(result)
                return block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                ResultUtils.throwOnFailure(result)
                return result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
