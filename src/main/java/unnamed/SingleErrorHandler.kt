/*
 * Error consumer that rethrows every error wrapped in OnErrorNotImplementedException. It reports
 * the ProviderSingleton count, converted with toInt, as its current count.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

class SingleErrorHandler : ErrorConsumer<Throwable>, Consumer2 {
    override fun currentCount(): Any {
        val longFlag = ConfigKeys.longFlag
        return ProviderSingleton.INSTANCE.get().count().toInt()
    }

    override fun onError(throwable: Throwable) {
        throw OnErrorNotImplementedException(throwable)
    }

    companion object {
        @JvmField
        val INSTANCE = SingleErrorHandler()

        @JvmField
        val DEFAULT = SingleErrorHandler()
    }
}
