/*
 * Marker type for functions taking four parameters and returning R.
 */
package unnamed

interface Function4<out P1, out P2, out P3, out P4, out R> : Function<R>
