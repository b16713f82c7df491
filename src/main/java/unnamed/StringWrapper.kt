/*
 * Holds one String; it is not a data class, so equality is by identity.
 */
package unnamed

class StringWrapper(val value: String)
