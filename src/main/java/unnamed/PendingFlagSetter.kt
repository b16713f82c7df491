/*
 * Callback that stores each received Boolean into the target's isRegistered.
 */
package unnamed

class PendingFlagSetter(
    private val target: CallManagerImpl
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        target.isRegistered = result
    }
}
