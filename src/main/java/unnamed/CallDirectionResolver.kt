/*
 * Turns call parameters into a call direction as a function object: only IncomingCallParams gives
 * Incoming, and every other CallParams subtype gives Outgoing.
 */
package unnamed

/**
 * Resolves call direction according to [params].
 */
class CallDirectionResolver(val params: CallParams) : () -> CallParams.CallDirection {
    override fun invoke(): CallParams.CallDirection {
        return when (params) {
            is CallParams.IncomingCallParams -> {
                CallParams.CallDirection.Incoming
            }
            else -> {
                CallParams.CallDirection.Outgoing
            }
        }
    }
}
