/*
 * Logs a fixed debug line through Timber whenever it is called.
 */
package unnamed

import timber.log.Timber

object LogSessionCreatedAction : Function0<Unit> {
    public override fun invoke() {
        Timber.d("User session created successfully")
    }
}
