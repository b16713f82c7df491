/*
 * Abstract list node that can be invoked with a Throwable; subclasses supply onError.
 */
package unnamed

abstract class ErrorConsumer2 : ListNode(), (Throwable) -> Unit {
    abstract fun onError(throwable: Throwable)
}
