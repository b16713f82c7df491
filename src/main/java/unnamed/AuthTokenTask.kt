/*
 * Action that passes the stored token to Melbevia.setAuthToken when invoked.
 */
package unnamed

import melbevia.Melbevia
import timber.log.Timber

class AuthTokenTask(val token: String) : () -> Unit {
    override fun invoke() {
        Timber.d("AUTH TOKEN set")
        Melbevia.setAuthToken(token)
    }
}
