package unnamed

/**
 * [Resource] represents the state of data
 * [Success](T) - Data is loaded successfully
 * [Loading](T) - Data is loading. [Loading.initialValue] contains the previously loaded data to be shown
 * [Failure](T) - Loading the data is failed with some error. [Failure.initialValue] contains the previously loaded data to be shown.
 * [Idle](T) - Data loading not yet started.
 */
sealed class Resource<T> {
    data class Success<T>(
        val data: T
    ) : Resource<T>()

    data class Loading<T>(
        val initialValue: T? = null
    ) : Resource<T>()

    data class Failure<T>(val initialValue: T?, val throwable: Throwable) :
        Resource<T>()

    class Idle<T> : Resource<T>()

    companion object {
        @JvmStatic
        fun <T> success(data: T): Resource<T> = Success(data)
    }

    /**
     * True for Success, and for Loading or Failure only when initialValue is non-null. Idle never
     * has data.
     */
    val hasData: Boolean
        get() = this is Success<*> || (if (this is Loading<*>) { this.initialValue != null } else this is Failure<*> && this.initialValue != null)

    /**
     * hasData is checked first, so this returns null instead of throwing.
     */
    val dataOrNull: T?
        get() = if (hasData) this.dataOrThrow else null

    /**
     * Throws RuntimeException for Idle, and for Loading or Failure without an initialValue.
     * Success returns data as is.
     */
    val dataOrThrow: T
        get() = if (this is Success<T>) {
            this.data
        } else if (this is Loading<T>) {
            this.initialValue
                ?: throw RuntimeException("No value present")
        } else {
            if (this !is Failure<T>) {
            throw RuntimeException("No value present")
        }
            this.initialValue
                ?: throw RuntimeException("No value present")
        }

}
