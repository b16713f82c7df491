/*
 * A runtime exception that carries a backend error type and a numeric code, with a factory that
 * turns a backend Error into the matching throwable.
 */
package com.dorvalin.freshcaller.util.exceptions

import androidx.annotation.Keep
import com.dorvalin.freshcaller.backend.model.Error
import com.dorvalin.freshcaller.network.NetworkManager

@Keep
open class GoException(var errorType: Error.ErrorType, var code: Int, msg: String) :
    RuntimeException(msg) {

    companion object {
        const val OPERATION_FAILED_MESSAGE = "The operation returned failure status"
        const val EMPTY_RESPONSE_MESSAGE = "Empty response"
        const val NO_NETWORK = "10004"

        /**
         * Error types are compared by identity. NETWORK_ERROR maps to NoNetworkException,
         * SESSION_EXPIRED maps to SessionExpiredException, and any other type becomes a
         * GoException whose code is that type's value.
         */
        fun toThrowable(error: Error): Throwable {
            return if (error.error === Error.ErrorType.NETWORK_ERROR) {
                NetworkManager.NoNetworkException()
            } else if (error.error === Error.ErrorType.SESSION_EXPIRED) {
                SessionExpiredException()
            } else GoException(error.error, error.error.value, error.msg)
        }

    }
}
