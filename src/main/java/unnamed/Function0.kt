package unnamed

/**
 * Takes no arguments. R is covariant, so Function0<String> is usable as Function0<Any>.
 */
interface Function0<out R> : Function<R> {
    /** Invokes the function. */
    operator fun invoke(): R
}
