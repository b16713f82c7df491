/*
 * Mirrors coroutine completion onto the wrapped future: normal completion requires it to be done
 * already, cancellation cancels it with interruption, and any other failure sets its cause, or the
 * throwable itself.
 */
package unnamed

import java.util.concurrent.CancellationException

class FutureCancelHandler(val future: CallFuture<*>) :
    Lambda<Throwable?, Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        if (throwable == null) {
            require(future.underlying.isDone)
            return
        }

        if (throwable is CancellationException) {
            future.underlying.cancel(true)
            return
        }

        future.underlying.setException(throwable.cause ?: throwable)
    }
}
