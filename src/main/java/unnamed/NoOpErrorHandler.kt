/*
 * Error handler that ignores both the scope and the throwable.
 */
package unnamed

internal object NoOpErrorHandler : (Scope, Throwable) -> Unit {
    override fun invoke(scope: Scope, throwable: Throwable) {
    }
}
