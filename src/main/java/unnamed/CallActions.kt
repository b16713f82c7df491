/*
 * Declares the controls for one call: current snapshots of call state, call details and park
 * parameters, an Observable of state changes, and commands to mute, hold, dial, answer, decline,
 * end, send digits, transfer, park and record. Most commands return nothing. The ones that return
 * Completable (cancelTransfer, endCallCompletable, parkCompletable, setAgentAvailable,
 * setRecording, callDetailsCompletable) let a caller wait for completion or an error.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.Completable
import io.reactivex.Observable

interface CallActions {
    val callState: CallState
    val callDetails: CallDetails
    val parkInfo: CallParams

    fun observeCallState(): Observable<CallState>
    fun startTransfer(transferTo: CallState.InProgress.Transfer.TransferType)
    fun cancelTransfer(): Completable
    fun dismissTransfer()
    fun ignoreCall(ignoreType: CallState.Done.Ignored.IgnoreType)
    fun clearCallState()
    fun setMuted(mute: Boolean)
    fun mute()
    fun unmute()
    fun toggleHold()
    fun hold()
    fun resume()
    fun dial(number: String)
    fun answer()
    fun decline()
    fun endCall()
    fun sendDigit(index: Int, digit: String)
    fun endCallCompletable(): Completable
    /**
     * Both arguments default to null, so park() can be called with neither.
     */
    fun park(parkStatus: String? = null, parkInfo: ParkInfo? = null)
    fun resetPark()
    fun parkCompletable(): Completable
    fun reset()
    fun transferToAgent(agentInfo: AvailableAgent, transferType: CallState.InProgress.Transfer.TransferType)
    fun setAgentAvailable(value: Boolean): Completable
    fun setRecording(newState: Boolean): Completable
    val callDetailsCompletable: Completable
    fun stopRecording()
}
