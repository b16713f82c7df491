/*
 * Turns call activity into UI state and routes call actions, with every subscription set up in
 * init and added to disposables. Active-call updates, call-count updates and rejectSubject are
 * combined and written to retryState. Accept and reject actions go to callSession. acceptSubject
 * follows the current agent's availability and is cleared by app events outside a call. An
 * integrity check runs and is recorded when due.
 */
package unnamed

import android.app.Application
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import java.util.concurrent.TimeUnit
import androidx.lifecycle.MutableLiveData
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import timber.log.Timber

class CallActionsViewModel(
    private val callManager: CallManager,
    private val callSession: CallSession,
    schedulerProvider: SchedulerProvider2,
    private val networkTime: TimestampedItem,
    private val agentStore: AgentStore,
    private val eventBus: EventBus2,
    networkManager: NetworkManager,
    private val application: Application,
    private val integrityChecker: AttestationPrerequisites,
    private val miscStore: CallControls
) : NetworkAwareViewModel<CallActionsViewModel.CallAction>(schedulerProvider, networkManager) {

    sealed class CallAction {
        open class ParameterlessCallAction : CallAction()

        object MuteCall : ParameterlessCallAction()
        object EndCall : ParameterlessCallAction()
        data class AcceptCall(val callParams: CallParams) : CallAction()
        data class RejectCall(val callParams: CallParams) : CallAction()
    }

    val retryState = MutableLiveData<Triple<Int, Pair<Int, Int>, Boolean>>()
    val acceptSubject = SingleEventLiveData<Boolean>()

    /**
     * Starts with no value, and combineLatest emits only after each of its three sources has
     * emitted at least once.
     */
    private val rejectSubject = BehaviorProcessor.create<Boolean>()

    init {
        disposables += Flowable.combineLatest(
            callManager.activeCallUpdates(),
            callManager.callCountUpdates(),
            rejectSubject,
            CallStateCombiner)
            .retry(5)
            .map(CallStateMapper)
            .subscribeOn(schedulerProvider.getIoScheduler())
            .subscribe(retryState::setValue, { error -> Timber.e(error) })

        val lastCheck = miscStore.lastIntegrityCheck().get()
        val daysSinceLastCheck = TimeUnit.DAYS.convert(System.currentTimeMillis() - lastCheck, TimeUnit.MILLISECONDS)
        val isRetryScheduled = miscStore.integrityRetryScheduled().get()
        // A negative timestamp means no check has ever been run
        when {
            // Skips the check when a run is recorded and it was at most 7 whole days ago, or when
            // no retry is scheduled; e.g. 10 days with a retry scheduled runs it, while 7.9 days
            // truncates to 7 and skips.
            lastCheck >= 0 && (daysSinceLastCheck <= 7 || !isRetryScheduled) -> {
            }
            else -> {
                // The time is stored only after the verdict is submitted successfully; any failure
                // is only logged.
                disposables += integrityChecker.check(application)
                    .flatMap { verdict -> integrityChecker.submit(verdict) }
                    .toObservable()
                    .subscribe({ miscStore.lastIntegrityCheck().set(System.currentTimeMillis()) }, { error -> Timber.e(error) })
            }
        }

        disposables += Flowable.merge(
            filterActions(schedulerProvider, actions, CallAction.AcceptCall::class.java),
            actions
                .observeOn(schedulerProvider.getIoScheduler())
                .ofType(CallAction.RejectCall::class.java))
            .map(CallActionMapper)
            .subscribe(callSession::onRemoteRejected)

        disposables += agentStore.currentAgent()
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainScheduler())
            .subscribeBy(onSuccess = { agent -> acceptSubject.value = agent.isAvailable() })

        // hasActiveCall is checked at each event; onBackpressureLatest keeps only the newest
        // pending event.
        disposables += eventBus.events().ofType(AppEvent::class.java)
            .onBackpressureLatest()
            .filter { !callManager.hasActiveCall() }
            .subscribe { acceptSubject.value = false }
    }
}
