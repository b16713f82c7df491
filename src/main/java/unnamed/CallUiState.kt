/*
 * Closed set of singleton states for the call screen; because the class is sealed, a when over it
 * can be exhaustive without an else branch.
 */
package unnamed

sealed class CallUiState {
    object NoActiveCall : CallUiState()

    object OutboundCall : CallUiState()

    object InboundCall : CallUiState()

    object Muted : CallUiState()

    object MutedWithKeypad : CallUiState()

    object OnSpeaker : CallUiState()

    object KeypadActive : CallUiState()

    object Reconnecting : CallUiState()

    object OnHold : CallUiState()

    object ConsultativeTransfer : CallUiState()

    object Conference : CallUiState()

    object MuteOnly : CallUiState()

    object CallTransition : CallUiState()
}
