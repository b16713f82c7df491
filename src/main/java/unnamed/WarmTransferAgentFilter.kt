/*
 * Filters available agents by transfer type. For a WARM transfer, only entries whose type is AGENT
 * pass. For any other transfer type, every entry passes, including entries that are not agents.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.jvm.internal.Lambda

class WarmTransferAgentFilter(private val viewModel: AvailableAgentsSheet) : Lambda<Boolean>(1),
    Function1<AvailableAgent, Boolean> {
    override fun invoke(agent: AvailableAgent): Boolean {
        if (viewModel.transferType == CallState.InProgress.Transfer.TransferType.WARM) {
            return agent.type == AvailableAgent.AvailableType.AGENT
        }
        return true
    }
}
