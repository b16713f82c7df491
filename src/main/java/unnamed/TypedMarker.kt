/*
 * Adds a covariant type parameter to Marker without declaring any members.
 */
package unnamed

interface TypedMarker<out T> : Marker
