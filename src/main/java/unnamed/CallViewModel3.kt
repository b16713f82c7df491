/*
 * Holds call-screen state as v21 holders and sends each submitted CallAction to a handler chosen
 * by its subtype. The init block splits actionSubject into three typed streams, one each for View,
 * Resume and Close. Each stream is subscribed with its own consumer. Every subscription is added
 * to compositeDisposable, so all three end together when that container is disposed. Participants,
 * muted participants, call state and error text are exposed for observers.
 */
package unnamed

import android.app.Application
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession

class CallViewModel3(
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider,
    private val callManager: CallManager,
    private val callSession: CallSession,
    private val agentStore: AgentStore,
    eventBus: EventBus2,
    private val application: Application
): NetworkAwareViewModel<CallViewModel3.CallAction>(schedulerProvider, networkManager) {

  /**
   * The base takes callParams only as a plain constructor parameter and does not keep it; each
   * subtype keeps its own copy as a data-class property.
   */
  sealed class CallAction(callParams: CallParams) {
    data class View(val callParams: CallParams) : CallAction(callParams)
    data class Resume(val callParams: CallParams) : CallAction(callParams)
    data class Close(val callParams: CallParams) : CallAction(callParams)
  }

  /**
   * Both participant lists start as empty lists rather than unset.
   */
  val callParticipants: v21<List<CallSession.ActiveCallUi>> =
      v21<List<CallSession.ActiveCallUi>>(listOf())

  val mutedParticipants: v21<List<CallSession.ActiveCallUi>> =
      v21<List<CallSession.ActiveCallUi>>(listOf())

  val callStateLiveData = v21<Triple<Boolean?, CallState?, CallParams?>>()

  val errorMessage = v21<String>()

  init {
    val viewDisposable = ActionStreams
        .ofType(backpressureStrategy, actionSubject, CallAction.View::class.java)
        .C(CallStateHandler(this, eventBus, 0), ErrorWrapper.MISSING_ERROR_HANDLER, ErrorWrapper.EMPTY_ACTION, NoOpSubscriber.INSTANCE)
    compositeDisposable.a(viewDisposable)
    val resumeDisposable = ActionStreams
        .ofType(backpressureStrategy, actionSubject, CallAction.Resume::class.java)
        .C(ResultConsumer2(this, 1), ErrorWrapper.MISSING_ERROR_HANDLER, ErrorWrapper.EMPTY_ACTION, NoOpSubscriber.INSTANCE)
    compositeDisposable.a(resumeDisposable)
    val closeDisposable = ActionStreams
        .ofType(backpressureStrategy, actionSubject, CallAction.Close::class.java)
        .C(CallbackAdapter(this, eventBus, 1), ErrorWrapper.MISSING_ERROR_HANDLER, ErrorWrapper.EMPTY_ACTION, NoOpSubscriber.INSTANCE)
    compositeDisposable.a(closeDisposable)
  }
}
