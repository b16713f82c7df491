/*
 * Acts as the identity context: lookups find nothing, fold returns the initial value without
 * calling the operation, adding returns the other context unchanged, and removing any key returns
 * itself.
 */
package unnamed

import java.io.Serializable

// a [CoroutineContext] with no elements.
object EmptyCoroutineContext : CoroutineContext, Serializable {
    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null
    public override fun <R> fold(initial: R, operation: BinaryFunction<R, CoroutineContext.Element, R>): R = initial
    public override fun plus(context: CoroutineContext): CoroutineContext = context
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
    public override fun hashCode(): Int =
        0
    public override fun toString(): String =
        "EmptyCoroutineContext"
}
