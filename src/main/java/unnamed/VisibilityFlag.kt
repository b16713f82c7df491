/*
 * Holds one immutable boolean flag, fixed at construction.
 */
package unnamed

class VisibilityFlag (
    val enabled: Boolean
)
