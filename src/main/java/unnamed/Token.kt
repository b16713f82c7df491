/*
 * Wraps a string in its own type. As a plain class, it compares by identity.
 */
package unnamed

class Token(val value: String)
