/*
 * Writes one fixed debug message through Timber each time it is invoked.
 */
package unnamed

import timber.log.Timber

object LogRetryResetAction : Function0<Unit> {
    public override fun invoke() {
        Timber.d("Restting failed transfer retry lambda: Place 2")
    }
}
