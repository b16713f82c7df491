/*
 * Base for handlers that are invoked with an optional cause and implement onError.
 */
package unnamed

abstract class ErrorHandler : CompletionMarker, (Throwable?) -> Unit {

    abstract fun onError(cause: Throwable?)
}
