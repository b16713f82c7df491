package unnamed

/**
 * Three-argument function type; apply maps p1, p2 and p3 to R.
 */
fun interface TriFunction<P1, P2, P3, R> : Function<R> {
    /**
     * Applies this function to the given arguments.
     */
    fun apply(p1: P1, p2: P2, p3: P3): R
}
