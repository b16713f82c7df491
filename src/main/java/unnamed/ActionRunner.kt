/*
 * On each invocation, calls the target's enableAction when enabled is true, else disableAction.
 */
package unnamed

class ActionRunner(
    val enabled: Boolean,
    val target: CallActions
) : ValueProvider<Unit> {
    override fun invoke() {
        when {
            enabled -> target.enableAction()
            else -> target.disableAction()
        }
    }
}
