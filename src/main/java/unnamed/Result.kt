package unnamed

import java.io.Serializable

/**
 * Holds no state itself. Failure wraps an error, and exceptionOrNull unwraps it from any value.
 */
class Result<out T> : Serializable {
    /**
     * Holds the failure [exception].
     * @param exception the thrown error as a cause of the failure.
     */
    class Failure(val exception: Throwable) : Serializable {
        /**
         * Equality and hash follow the wrapped exception. Two Failures are equal only when their
         * exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        /**
         * Returns the [Failure.exception] if [value] holds a failure, or `null` otherwise.
         */
        fun exceptionOrNull(value: Any?): Throwable? = (value as? Failure)?.exception
    }
}
