/*
 * Open base holding head and tail indices into a nullable 16-slot array.
 */
package unnamed

internal open class ObjectRingBuffer<T> {
    var head = 0

    var tail = 0

    var elements: Array<Any?> = arrayOfNulls<Any>(16)
}
