/*
 * Declares an empty marker interface that takes a type parameter R.
 */
package unnamed

interface ReceiverFunction<R>
