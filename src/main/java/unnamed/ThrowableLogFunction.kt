package unnamed

import timber.log.Timber

/**
 * Logs each received throwable at error level through Timber.
 */
internal object ThrowableLogFunction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
