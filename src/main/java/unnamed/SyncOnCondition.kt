/*
 * When invoked, calls syncer.stopCalls() if refreshFirst is true, otherwise syncer.stop(). The
 * flag is fixed at construction.
 */
package unnamed

class SyncOnCondition(
    private val refreshFirst: Boolean,
    private val syncer: CallProvider
) : Function0<Unit> {

    override fun invoke() {
        if (refreshFirst) {
            syncer.stopCalls()
        } else {
            syncer.stop()
        }
    }
}
