/*
 * Singleton object that takes all its behaviour from AppConfig and adds no members of its own.
 */
package unnamed

object ViewStyleHelper : AppConfig()
