/*
 * Contract for types that can report whether they hold no content.
 */
package unnamed

interface Emptiable {
    fun isEmpty(): Boolean
}
