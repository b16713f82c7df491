package unnamed

import androidx.lifecycle.LiveData

/**
 * What a call-log screen checks before it starts a call back: the state of the agent's outgoing
 * number (a NoNumbersPresentException failure when the account has none) and whether a call is
 * in progress.
 */
class CallLogsCallState(
    val numbersState: LiveData<Resource<com.dorvalin.freshcaller.backend.model.Number>>,
    val isCallActive: LiveData<Boolean>
) {
    val callResource: LiveData<Resource<com.dorvalin.freshcaller.backend.model.Number>>
        get() = numbersState

    val isPostCall: LiveData<Boolean>
        get() = isCallActive
}
