/*
 * Adds to o50 a j method that takes a cause and returns a Boolean.
 */
package unnamed

interface cm : o50 {
    fun j(cause: Throwable): Boolean
}
