package unnamed

import io.reactivex.functions.BiPredicate

/**
 * Retry rules for loading call details: the backend may not know the call for a moment after the
 * voice leg connects, so a failed load is tried again up to three times.
 */
class CallDetailsOperators(private val maxRetries: Int) : BiPredicate<Int, Throwable> {
    override fun test(retryCount: Int, throwable: Throwable): Boolean = retryCount <= maxRetries

    companion object {
        @JvmField
        val DEFAULT = CallDetailsOperators(3)
    }
}
