/*
 * Accepts errors for the inherited job, and reports that job, not the cause, to parent on any
 * invoke.
 */
package unnamed

import java.util.concurrent.CancellationException

class CancellationHandler(
    private val parent: CallEventListener
) : BaseViewHandler(), ErrorFilter {

    override fun invoke(cause: Throwable) {
        onError(cause)
    }

    override fun accepts(e: Throwable): Boolean {
        val job = job
        // handlesErrors is checked only after tryCancel(e) returns true.
        return e is CancellationException || job.tryCancel(e) && job.handlesErrors()
    }

    override fun onError(e: Throwable) {
        parent.onEvent(job)
    }
}
