/*
 * A shared callback for contact options that ignores every option it receives.
 */
package unnamed

object NoOpActionCallback : (ContactOption) -> Unit {
    override fun invoke(it: ContactOption) { /* do nothing */ }
}
