/*
 * Describes the state of a paged load: not loading, loading, or failed with an error. Only
 * NotLoading can carry endOfPaginationReached = true, while Loading and Error always pass false.
 * Every subtype defines equals, hashCode and toString by value, so separate instances with the
 * same fields compare equal.
 */
package unnamed

sealed class LoadState(val endOfPaginationReached: Boolean) {

    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached) {
        companion object {
            /**
             * These shared instances are for reuse, but equality is by value, so a new
             * NotLoading(true) still equals endReached.
             */
            val endReached = NotLoading(endOfPaginationReached = true)
            val notEndReached = NotLoading(endOfPaginationReached = false)
        }

        override fun equals(other: Any?) =
            other is NotLoading && endOfPaginationReached == other.endOfPaginationReached

        override fun hashCode() = endOfPaginationReached.hashCode()

        override fun toString() = "NotLoading(endOfPaginationReached=$endOfPaginationReached)"
    }

    object Loading : LoadState(false) {

        override fun equals(other: Any?) =
            other is Loading && endOfPaginationReached == other.endOfPaginationReached

        override fun hashCode() = endOfPaginationReached.hashCode()

        override fun toString() = "Loading(endOfPaginationReached=$endOfPaginationReached)"
    }

    /**
     * The load operation returned an error.
     */

    class Error(val error: Throwable) : LoadState(false) {
        override fun equals(other: Any?) = other is Error
                && endOfPaginationReached == other.endOfPaginationReached
                && error == other.error

        /**
         * Equal errors with the same flag produce the same sum, which keeps hashCode consistent
         * with equals.
         */
        override fun hashCode() = endOfPaginationReached.hashCode() + error.hashCode()

        override fun toString() = "Error(endOfPaginationReached=$endOfPaginationReached" +
                ", error=$error" +
                ")"
    }
}
