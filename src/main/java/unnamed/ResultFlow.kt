/*
 * Interface joining ReceiverFunction and ValueFunction for one result type R.
 */
package unnamed

internal interface ResultFlow<R> : ReceiverFunction<R>, ValueFunction<R>
