/*
 * Something that exposes a count and can be released.
 */
package unnamed

interface ResourceHandle {
    val count: Int
    fun release()
}
