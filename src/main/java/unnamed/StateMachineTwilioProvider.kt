/*
 * Implements the state-machine calling provider with canned answers on timers instead of network
 * work. Pre-call params arrive after two seconds. Connect and call details arrive after three
 * seconds. Agents come from FakeDataSuppliers, and the current user is a fixed demo user. Hold,
 * unhold, transfer, park and unpark each emit a Pending item at once and a result three seconds
 * later. Errors are turned into a fallback Success, so these streams do not end in an error. Call
 * actions and recording controls complete only when AppEdition.isTest() is true and otherwise fail
 * with a fixed message. The params passed to the constructor are kept and handed back by
 * callParams().
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import java.util.concurrent.TimeUnit

class StateMachineTwilioProvider(
    schedulerProvider: SchedulerProvider,
    callManager: CallManager,
    callParams: CallParams,
    val agentRepository: AgentRepository,
    permissions: PermissionRequest,
    val callRepository: CallRepository
) : AbstractStateMachineCallingProvider<PreCallParams>(schedulerProvider, callManager, callParams, permissions) {

    private val callParams2: CallParams
    /**
     * fetchPreCallParams returns this same stored task on every call, so no new params are built
     * per call.
     */
    private val preCallReady: SingleTask<PreCallParams> = SingleOf(PreCallParams(), 1).delay(2L, TimeUnit.SECONDS)
    /**
     * A separate task with the same two-second delay, returned by refreshPreCallParams.
     */
    private val callRepository3: SingleTask<PreCallParams> = SingleOf(PreCallParams(), 1).delay(2L, TimeUnit.SECONDS)

    init {
        // Keeps the constructor's params so that callParams() returns the same object on every
        // call.
        this.callParams2 = callParams
        val completed = CompletedTask.INSTANCE
        completed.delay(1L, TimeUnit.SECONDS)
        completed.delay(1L, TimeUnit.SECONDS)
    }

    override fun prepare(): CompletionTask {
        return CompletedTask.INSTANCE
    }

    override fun fetchAvailableAgents(): SingleTask<List<AvailableAgent>> {
        // retry(30) resubscribes to the supplier up to 30 times after an error before the error
        // reaches the resulting single.
        val agents = CallableSingle(FakeDataSuppliers.availableAgents).toFlowable().retry(30L)
        return SingleFromStream(agents)
    }

    override fun connect(preCallParams: PreCallParams): FlowStream<Boolean> {
        return FlowStream.just(true).delay(3L, TimeUnit.SECONDS)
    }

    override fun fetchCallDetails(): SingleTask<CallDetails> {
        return CallableSingle(FakeDataSuppliers.callDetails).delay(3L, TimeUnit.SECONDS)
    }

    override fun observeCallState(): EventStream<CallParams.Mode> {
        return CreateStream(StateSubscriber(this, 6))
    }

    override fun observeCallStateChange(): EventStream<CallParams.Mode> {
        return CreateStream(StateChangeSubscriber(this, 6))
    }

    override fun performCallAction(s: String): CompletionTask {
        // Always ignores the action string: it succeeds in the test edition and fails with a
        // RuntimeException in every other edition.
        return if (AppEdition.isTest()) {
            CompletedTask.INSTANCE
        } else {
            FailedTask(RuntimeException("Test"), 0)
        }
    }

    override fun fetchPreCallParams(): SingleTask<PreCallParams> {
        return preCallReady
    }

    override fun refreshPreCallParams(): SingleTask<PreCallParams> {
        return callRepository3
    }

    override fun fetchCurrentUser(): SingleTask<User> {
        // A new user with fixed id and name is built on each call.
        val user = User.Builder().apply {
            id = "124"
            name = "demo"
        }.build()
        return SingleOf(user, 1)
    }

    override fun onDisconnected() {
        // Forwards disconnection to the abstract state machine as its Disconnected event.
        dispatchEvent(AbstractStateMachineCallingProvider.Event.Disconnected)
    }

    override fun sendDtmf(dtmf: String) {
    }

    override fun parkCall(s: String, pi: ParkInfo): EventStream<CallResult<CallParams.Mode>> {
        val delayed = EventStream.just(true).delay(3L, TimeUnit.SECONDS)
        // Subscribers first see Pending(null), then about three seconds later the value mapped by
        // parkResult. Because onErrorReturnItem comes before startWith, an error is replaced by
        // Success(PARKED), and the Pending item still comes first.
        return MappedStream(delayed, ProviderResultMappers.parkResult)
            .onErrorReturnItem(CallResult.Success(CallParams.Mode.PARKED))
            .startWith(CallResult.Pending(null))
    }

    override fun holdCall(callId: String): EventStream<CallResult<Boolean>> {
        // Same timing as parking. An error becomes Success(false) instead of reaching the
        // subscriber.
        return EventStream.just(true).delay(3L, TimeUnit.SECONDS).map(CallActionHandler2.toBooleanResult)
            .onErrorReturnItem(CallResult.Success(false))
            .startWith(CallResult.Pending(null, 1))
    }

    override fun unholdCall(callId: String): EventStream<CallResult<Boolean>> {
        return EventStream.just(true).delay(3L, TimeUnit.SECONDS)
            .map(CallActionHandler2.toBooleanResultAlt)
            .onErrorReturnItem(CallResult.Success(false))
            .startWith(CallResult.Pending(null, 1))
    }

    override fun transferToAgent(callId: String, agent: AvailableAgent, type: CallState.InProgress.Transfer.Type): EventStream<CallResult<Boolean>> {
        // The agent and transfer type are not read; the outcome depends only on the delayed true
        // passed through agentTransferResult.
        return EventStream.just(true)
            .delay(3L, TimeUnit.SECONDS)
            .map(TransferMappers.agentTransferResult)
            .onErrorReturnItem(CallResult.Success(false))
            .startWith(CallResult.Pending(null, 1))
    }

    override fun transferToFlow(callId: String, flowId: String): EventStream<CallResult<Boolean>> {
        return EventStream.just(true)
            .delay(3L, TimeUnit.SECONDS)
            .map(TransferMappers.flowTransferResult)
            .onErrorReturnItem(CallResult.Success(false))
            .startWith(CallResult.Pending(null, 1))
    }

    override fun unparkCall(callId: String): EventStream<CallResult<Boolean>> {
        val delayed = EventStream.just(true).delay(3L, TimeUnit.SECONDS)
        // Same timing as parking, but an error becomes Success(false) instead of a parked mode.
        return MappedStream(delayed, ProviderResultMappers.unparkResult)
            .onErrorReturnItem(CallResult.Success(false))
            .startWith(CallResult.Pending(null))
    }

    override fun setMuted(z: Boolean): CompletionTask {
        // Completes after running an empty action, whatever value z has.
        return ActionTask(ActionAdapter({ }, 0))
    }

    override fun resumeRecording(): CompletionTask {
        // Recording start, pause and resume share this gate: success in the test edition, and
        // otherwise a failure carrying a message specific to that action.
        return if (AppEdition.isTest()) {
            CompletedTask.INSTANCE
        } else {
            FailedTask(Throwable("Testing resume call recording error"), 0)
        }
    }

    override fun startRecording(): CompletionTask {
        return if (AppEdition.isTest()) {
            CompletedTask.INSTANCE

        } else {
            FailedTask(Throwable("Testing start call recording error"), 0)
        }
    }

    override fun callParams(): CallParams {
        return callParams2
    }

    override fun setSpeakerOn(z: Boolean): CompletionTask {
        return ActionTask(ActionAdapter({ }, 0))
    }

    override fun pauseRecording(): CompletionTask {
        return if (AppEdition.isTest()) {
            CompletedTask.INSTANCE
        } else {
            FailedTask(Throwable("Testing pause call recording error"), 0)
        }
    }

}
