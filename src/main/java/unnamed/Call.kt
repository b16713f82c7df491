/*
 * Pairs a call's parameters with its current state in one immutable value.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState

data class Call(val callParams: CallParams, val callState: CallState)
