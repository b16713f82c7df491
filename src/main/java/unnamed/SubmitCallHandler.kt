package unnamed

/**
 * Submitting a call ends its after-call work: its provider completes the post-call step.
 */
class SubmitCallHandler(
    private val manager: CallManagerImpl
) : (CallParams) -> Unit {
    override fun invoke(callParams: CallParams) {
        manager.callingProviderManager.getCallSession(callParams)?.completePostCall()
    }
}
