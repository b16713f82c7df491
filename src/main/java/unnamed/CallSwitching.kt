/*
 * Immutable record of a call switch: an optional source, a target, and its type.
 */
package unnamed

data class CallSwitching(val from: String?, val to: String, val type: CallSwitchingType)
