/*
 * Data holder for a single number string, with value equality from being a data class.
 */
package unnamed

internal data class GlobalStartCallEvent(val toNumber: String)
