/*
 * Two-argument function type that returns RETURN through the invoke operator.
 */
package unnamed

interface BinaryFunction<PARAM1, PARAM2, RETURN> : Function<RETURN> {
    operator fun invoke(p1: PARAM1, p2: PARAM2): RETURN
}
