/*
 * Coroutine that forwards its outcome to a wrapped continuation: completion resumes it directly
 * with the result recovered from the state, while errors resume the intercepted continuation
 * through CallNameFormatter.resume. Its parent is that continuation when it implements
 * ParentHolder, otherwise null.
 */
package unnamed

import kotlinx.coroutines.AbstractCoroutine

open class ObserverSubscriber<in T> constructor(
    context: CoroutineContext,
    subscriber: ResumableContinuation<T>
) : AbstractCoroutine<T>(context, initParentJob = true, active = true) , ParentHolder{

    @Suppress("LeakingThis")
    private val subscriber: ResumableContinuation<T> = subscriber as ResumableContinuation<T>
    @Suppress("LeakingThis")
    final override val parent: ParentHolder? get() = subscriber as? ParentHolder

    final override fun isDisposable(): Boolean = true

    override fun onCompletionInternal(state: Any?) {
        subscriber.resumeWith(Helpers.recoverResult(state, subscriber))
    }

    override fun onError(reason: Any?) {
        CallNameFormatter.resume(Helpers.intercepted(subscriber), Helpers.recoverResult(reason, subscriber))
    }
}
