package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import io.reactivex.functions.Consumer

/**
 * Reports a transfer to an agent or a team: the current user's name and the result, for the
 * selected agent as the transferred entity.
 */
class ParkFailureHandlerFor(
    private val provider: AbstractStateMachineCallingProvider<*>,
    private val agent: AvailableAgent,
    private val type: CallState.InProgress.Transfer.TransferType
) : Consumer<Pair<Resource<Boolean>, User>> {
    override fun accept(pair: Pair<Resource<Boolean>, User>) {
        val result = pair.first
        // A null user name becomes the empty string.
        val userName = pair.second.name ?: ""
        // The entity type is the agent's wire type: 1 an agent, 2 a team.
        val transferredEntity = CallState.InProgress.Transfer.TransferredEntity(
            agent.name ?: "", agent.type?.value ?: AvailableAgent.AvailableType.AGENT.value, type
        )
        provider.sendEvent(
            AbstractStateMachineCallingProvider.Event.TransferringStatus(userName, transferredEntity, result)
        )
    }
}
