/*
 * Exposes one read-only value; T is covariant because it is only produced.
 */
package unnamed

interface ValueHolder2<out T> {
    val value: T
}
