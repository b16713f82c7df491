package unnamed

import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import io.reactivex.functions.Consumer

/**
 * Reports a transfer to a call flow: the current user's name and the result, for a queue entity
 * named after the flow.
 */
class TransferFlowCallbacks(
    private val provider: AbstractStateMachineCallingProvider<*>,
    private val flow: AbstractStateMachineCallingProvider.Event.TransferToFlow,
    private val kind: Int
) : Consumer<Pair<Resource<Boolean>, User>> {
    override fun accept(pair: Pair<Resource<Boolean>, User>) {
        val result = pair.first
        // A null user name becomes the empty string.
        val userName = pair.second.name ?: ""
        // A transfer to a flow is reported as a queue entity named after the flow.
        val transferredEntity = CallState.InProgress.Transfer.TransferredEntity(
            flow.flowName, 3, CallState.InProgress.Transfer.TransferType.QUEUE
        )
        provider.sendEvent(
            AbstractStateMachineCallingProvider.Event.TransferringStatus(userName, transferredEntity, result)
        )
    }
}
