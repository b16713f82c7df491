/*
 * Combines ValueHolder4 with a function from T to V, and adds an indexing get from T to V.
 */
package unnamed

interface ValueMapper<T, V> : ValueHolder4<V>, Function1<T, V> {
    operator fun get(value: T): V
}
