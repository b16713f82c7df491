package unnamed

import java.util.ArrayDeque
import java.util.Deque

internal class CallActionDispatcher(
    private val schedulerProvider: SchedulerProvider,
    private val callParamsValidator: CallExpiryValidator
) {
    private val events: EventSink<Action> = run {
        val subject: EventSink<Action> = PublishStream()
        // Wrapped only when the sink is not already a SerializedStream, so it is never wrapped
        // twice.
        if (subject !is SerializedStream<*>) SerializedStream(subject) else subject
    }
    private val pendingActions: Deque<CallParams.IncomingCallParams> = ArrayDeque()

    fun cancelCall(callId: String) {
        // Removal is scheduled on the trampoline scheduler; every pending incoming call with this
        // id is dropped, and an empty deque is skipped.
        schedulerProvider.trampolineScheduler.schedule {
            if (pendingActions.isNotEmpty()) {
                pendingActions.removeIf { callParams ->
                    callParams.callId == callId
                }
            }
        }
    }
}
