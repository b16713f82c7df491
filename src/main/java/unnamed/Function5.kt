/*
 * Marker type for five-argument functions returning R; declares no members.
 */
package unnamed

interface Function5<in P1, in P2, in P3, in P4, in P5, R> : Function<R>
