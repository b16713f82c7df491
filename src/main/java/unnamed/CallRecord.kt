package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState

/**
 * One call the call manager tracks, with the state its provider last reported.
 */
data class CallRecord(
    @JvmField val callParams: CallParams,
    @JvmField val callState: CallState
)
