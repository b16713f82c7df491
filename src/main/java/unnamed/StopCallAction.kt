/*
 * Callback that calls hangUp on the wrapped provider each time it is invoked.
 */
package unnamed

class StopCallAction(val provider: CallingProvider) : () -> Unit {

    override fun invoke() {
        provider.hangUp()
    }
}
