/*
 * Declares Singular, an object with one shared instance and no state.
 */
package unnamed

object Singular
