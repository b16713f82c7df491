package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import timber.log.Timber

/**
 * Keeps the call manager's table in step with each provider's state: a finished call is dropped
 * with its provider and links, any other state is recorded, and the call lists are told.
 */
class ManagerCallStateHandler(
    private val manager: CallManagerImpl
) : (Pair<CallParams, CallState>) -> Unit {
    override fun invoke(update: Pair<CallParams, CallState>) {
        val (callParams, callState) = update
        Timber.d("Call state of ${callParams.uniqueId}: $callState")
        if (callState is CallState.Done.Finished) {
            manager.callStates.remove(callParams)
            manager.callLinks.remove(callParams)
            manager.callingProviderManager.removeSession(callParams)
            if (manager.callStates.isEmpty()) {
                manager.cancelCallNotification()
            }
        } else {
            manager.callStates[callParams] = callState
        }
        manager.callsChangedSubject.onNext(Unit)
        manager.displayChangedSubject.onNext(Unit)
        manager.updatesSubject.onNext(Unit)
    }
}
