package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState

/**
 * Rejects an incoming call: its provider, if any, ignores it as busy, and it leaves the pending
 * stack.
 */
class CallManagerRunnables(
    private val manager: CallManagerImpl,
    private val callParams: CallParams.IncomingCallParams,
    private val kind: Int
) : Runnable {
    override fun run() {
        // With no call actions there is nothing to ignore, but the call is still removed from the
        // pending stack.
        manager.callingProviderManager.getCallSession(callParams)
            ?.ignore(CallState.Done.Ignored.IgnoreType.BUSY)
        manager.pendingIncomingCallStack.remove(callParams.callId)
    }
}
