/*
 * Declares a single shared instance that carries no state or behaviour.
 */
package unnamed

object Singleton
