/*
 * A function type that also exposes an Int through getValue.
 */
package unnamed

interface IntProvider<R> : BaseFunction<R> {
    fun getValue(): Int
}
