package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Logs each action the call screen sends to the call session.
 */
object ActionLoggers {
    @JvmField
    val LOG_ACTION: Consumer<Any> = Consumer { Timber.d("Call screen action: %s", it) }
}

/**
 * Call screen taps on the end button and on an agent of the agents sheet, as session actions.
 */
object AgentMappers {
    @JvmField
    val END_CALL_CLICK_TO_ACTION: Function<Any, CallSession.Action> = Function { CallSession.Action.UiAction.EndCall }

    @JvmField
    val AGENT_SELECTED_TO_ACTION: Function<Pair<AvailableAgent, CallState.InProgress.Transfer.TransferType>, CallSession.Action> =
        Function { (agent, type) -> CallSession.Action.UiAction.TransferToAgent(agent, type) }
}

/**
 * Call screen taps on the more button and on a call flow of the flows sheet, and the notes screen's
 * save states, as what the call screen acts on.
 */
object CallMappers {
    @JvmField
    val MORE_CLICK_TO_ACTION: Function<Any, CallSession.Action> = Function { CallSession.Action.UiAction.More(true) }

    @JvmField
    val CALL_FLOW_SELECTED_TO_ACTION: Function<CallFlow, CallSession.Action> = Function { CallSession.Action.UiAction.TransferToFlow(it) }

    /** A notes save state as whether a save is still running. */
    @JvmField
    val NOTES_EVENT: Function<NotesViewModel2.SaveNotesState, Boolean> = Function { it.isSaving }
}

/**
 * The transfer button and the transfer sheet's options, as session actions.
 */
object TransferMappers {
    @JvmField
    val TRANSFER_CLICK_TO_ACTION: Function<Any, CallSession.Action> = Function { CallSession.Action.UiAction.StartTransferFlow }

    @JvmField
    val OPTION_SELECTED_TO_ACTION: Function<TransferOption, CallSession.Action> = Function {
        when (it) {
            TransferOption.CALL_TRANSFER -> CallSession.Action.UiAction.ColdTransfer
            TransferOption.WARM_TRANSFER -> CallSession.Action.UiAction.WarmTransfer
            TransferOption.QUEUE_TRANSFER -> CallSession.Action.UiAction.QueueTransfer
        }
    }
}
