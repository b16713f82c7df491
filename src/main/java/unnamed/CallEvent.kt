package unnamed

/**
 * The call notifications the backend pushes about a call, by the push's type. The call manager
 * handles each for the call whose parameters came with the push; Dequeued is raised by the
 * manager itself when a queued incoming call is taken from the pending stack to ring.
 */
sealed class CallEvent {
    object Incoming : CallEvent()

    object Dequeued : CallEvent()

    object Accepted : CallEvent()

    object Cancel : CallEvent()

    object Ignored : CallEvent()

    object CallParked : CallEvent()

    object CallUnparked : CallEvent()

    object CallParkFailed : CallEvent()

    object CustomerConnected : CallEvent()

    object CustomerCallCompleted : CallEvent()

    object TransferAccepted : CallEvent()

    object TransferUnavailable : CallEvent()

    object TransferResume : CallEvent()

    object WarmTransferResume : CallEvent()

    override fun toString(): String = javaClass.simpleName
}
