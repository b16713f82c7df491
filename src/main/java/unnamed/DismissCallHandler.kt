package unnamed

/**
 * Dismissing a call closes it: its provider finishes, which reports Finished and drops the call.
 */
class DismissCallHandler(
    private val manager: CallManagerImpl
) : (CallParams) -> Unit {
    override fun invoke(callParams: CallParams) {
        val provider = manager.callingProviderManager.getCallSession(callParams)
        if (provider != null) {
            provider.finish()
        } else {
            manager.callStates.remove(callParams)
            manager.callsChangedSubject.onNext(Unit)
        }
    }
}
