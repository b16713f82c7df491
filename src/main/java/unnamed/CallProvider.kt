package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * One call as the calling provider runs it: the actions a call session asks for and the states the
 * call goes through. The action methods only queue an event; the provider's state machine decides
 * what happens.
 */
interface CallProvider {
    fun initialize(accept: Boolean)

    fun acceptCall()

    fun endCall()

    fun finish()

    fun ignore(ignoredType: CallState.Done.Ignored.IgnoreType)

    fun callStates(): Observable<CallState>

    fun currentState(): CallState

    fun callActionData(): CallParams

    fun currentCallDetails(): CallDetails?

    fun onCallDetailsLoaded()

    fun sendDtmf(dtmf: String)

    fun setMuted(mute: Boolean): Completable

    fun setHold(shouldHold: Boolean): Completable

    fun park(secondaryCallCustomerName: String? = null, parkInfo: ParkInfo? = null)

    fun cancelParking()

    fun unPark()

    fun cancelUnparking()

    fun startTransferFlow()

    fun startWarmTransferFlow()

    fun startQueueTransferFlow()

    fun startCallbackFlow()

    fun transferCallToAgent(agent: AvailableAgent, type: CallState.InProgress.Transfer.TransferType)

    fun transferCallToFlow(flowId: Int, flowName: String)

    fun cancelTransfer(transferType: CallState.InProgress.Transfer.TransferType)

    fun dismissTransfer()

    fun completePostCall()

    fun startRecording(): Completable

    fun pauseRecording(): Completable

    fun resumeRecording(): Completable

    fun fetchCallNotes(): Completable
}
