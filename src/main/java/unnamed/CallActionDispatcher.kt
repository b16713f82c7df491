package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayDeque
import java.util.Deque
import javax.inject.Inject
import timber.log.Timber

@UserScope
class CallActionDispatcher @Inject constructor(
    val schedulerProvider: SchedulerProvider,
    private val callParamsValidator: CallExpiryValidator
) {
    private val events: Subject<Int> = run {
        val subject: Subject<Int> = PublishSubject.create()
        // Wrapped only when the sink is not already serialized, so it is never wrapped
        // twice.
        subject.toSerialized()
    }
    private val pendingActions: Deque<CallParams.IncomingCallParams> = ArrayDeque()

    fun cancelCall(callId: String) {
        // Removal is scheduled on the trampoline scheduler; every pending incoming call with this
        // id is dropped, and an empty deque is skipped.
        schedulerProvider.trampoline().scheduleDirect {
            synchronized(pendingActions) {
                if (pendingActions.isNotEmpty()) {
                    pendingActions.removeIf { callParams ->
                        callParams.callId == callId
                    }
                }
            }
        }
    }

    /** Emits once for each change of the pending stack. */
    val changes: Observable<Int>
        get() = events

    fun push(params: CallParams.IncomingCallParams) {
        synchronized(pendingActions) { pendingActions.push(params) }
        Timber.d("Pushed call id ${params.callId} to stack")
        events.onNext(0)
    }

    fun snapshot(): List<CallParams.IncomingCallParams> = synchronized(pendingActions) { pendingActions.toList() }

    /**
     * Removes the first pending entry with this call id; the change is signalled only when one was
     * found.
     */
    fun remove(callId: String) {
        val removed = synchronized(pendingActions) {
            val params = pendingActions.firstOrNull { it.callId == callId }
            params != null && pendingActions.remove(params)
        }
        Timber.d("Removed call id $callId from stack : $removed")
        if (removed) events.onNext(0)
    }

    /**
     * Takes every pending call off the stack, newest first, and emits those still valid; an
     * expired one is only logged.
     */
    fun drain(): Observable<CallParams.IncomingCallParams> = Observable.create { emitter ->
        while (!emitter.isDisposed) {
            val params = synchronized(pendingActions) { pendingActions.pollFirst() } ?: break
            if (callParamsValidator.isValid(params)) {
                emitter.onNext(params)
                Timber.d("Emitting valid params : $params")
            } else {
                Timber.e(Throwable("Pending call expired ${params.callId}"))
            }
        }
        emitter.onComplete()
    }
}
