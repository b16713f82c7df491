/*
 * Builds the active-call UI for an agent-selection transfer step: the selection panel is shown
 * with the state's agents, the transfer panel is hidden, and the transfer type is copied from the
 * state.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession

class AgentSelectionUiAction(val selection: CallState.InProgress.Transfer.AgentSelection): Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(ui: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        // A new default TransferInfoUi clears any earlier transfer info.
        val transferInfoUi = CallSession.TransferInfoUi()
        val transferVisibility = CallSession.Visibility.NOT_VISIBILE
        val transferSelectionUi = ui.transferUi.transferSelectionUi.copy(visibility = CallSession.Visibility.VISIBILE, availableAgents = selection.agents)
        return ui.copy(transferUi = ui.transferUi.copy(transferVisibility = transferVisibility,
            transferInfoUi = transferInfoUi, transferSelectionUi = transferSelectionUi,
            transferType = selection.transferType))
    }
}
