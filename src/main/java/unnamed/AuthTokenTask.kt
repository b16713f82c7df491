package unnamed

import melbevia.Melbevia

class AuthTokenTask(val token: String) : () -> Unit {
    override fun invoke() {
        // Only the event is logged, never the token value itself.
        Logger.debug("AUTH TOKEN set")
        Melbevia.setAuthToken(token)
    }
}
