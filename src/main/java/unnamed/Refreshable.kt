/*
 * Single-method contract: implementers supply refresh(), which takes no arguments and returns
 * nothing.
 */
package unnamed

interface Refreshable {

    fun refresh()
}
