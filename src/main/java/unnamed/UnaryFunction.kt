/*
 * A one-argument function type that the operator invoke lets callers call like a function.
 */
package unnamed

interface UnaryFunction<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
