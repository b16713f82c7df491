/*
 * Contract for objects that carry an integer state and accept listener registration.
 */
package unnamed

interface StateHolder {
    val listener: StateListener<*>
    var state: Int
    fun addListener(listener: StateListener<*>)
}
