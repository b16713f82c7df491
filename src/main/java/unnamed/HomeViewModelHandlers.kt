package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.freshcaller.backend.model.Role
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel.ViewEvent
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber

// The steps HomeFragmentViewModel builds its streams from. Classes constructed with (viewModel,
// kind) serve several streams; kind says which step is meant. Their Function steps are cast to
// the stream's types where the view model uses them.

/** Combines the current call's state with its timer. */
object HomeCombiners {
    /** The seconds the current call has been connected while it is in progress, 0 otherwise. */
    @JvmField
    val CALL_TIMER = BiFunction<CallState, Long, Long> { state, seconds ->
        if (state is CallState.InProgress) seconds else 0L
    }
}

object HomeMappers {
    /** Seconds as (hours, minutes, seconds). */
    @JvmField
    val TIMER_TO_DURATION = Function<Long, kotlin.Triple<Int, Int, Int>> { seconds ->
        kotlin.Triple((seconds / 3600).toInt(), ((seconds % 3600) / 60).toInt(), (seconds % 60).toInt())
    }

    /** The number of calls made, from the stored settings. */
    @JvmField
    val SETTINGS_MAPPER = Function<Map<String, *>, Int> { settings ->
        settings[MiscellaneousStore.CALLS_COUNT] as? Int ?: 0
    }

    /** The session's calls as (calls in progress, (ringing, parked, completed)). */
    @JvmField
    val SESSION_MAPPER = Function<List<CallSession.ActiveCallUi>, Pair<Int, kotlin.Triple<Int, Int, Int>>> { calls ->
        val ringing = calls.count { it.ringing }
        val parked = calls.count { !it.ringing && it.activeCallActions.parked }
        val completed = calls.count { it.postCallActions.visibility == CallSession.Visibility.VISIBILE }
        Pair(calls.size - ringing, kotlin.Triple(ringing, parked, completed))
    }
}

object HomeEventMappers {
    /**
     * The view's accept and reject events carry no call parameters in this build (see
     * ViewEvent.CallAction), so there is no call to act on.
     */
    @JvmField
    val CALL_ACTION = Function<ViewEvent.CallAction, CallSession.Action> { throw NullPointerException() }

    /** Whether the agent's new status is after-call work. */
    @JvmField
    val STATUS_FLAG = Function<Agent.AvailabilityStatus, Boolean> { it == Agent.AvailabilityStatus.ACW }

    /** Whether the session has any call. */
    @JvmField
    val SESSION_ACTIVE = Function<List<CallSession.ActiveCallUi>, Boolean> { it.isNotEmpty() }
}

object HomeTransforms {
    @JvmField
    val STATUS_REQUEST = Function<ViewEvent.AgentStatusChange, Agent.AvailabilityStatus> { it.status }

    @JvmField
    val NUMBER_REQUEST = Function<ViewEvent.SetDefaultNumber, Number> { it.number }

    /** Whether a call state is the post-call (wrap-up) part of a call. */
    @JvmField
    val CALL_STATE_FILTER = Function<CallState, Pair<Boolean, Boolean>> { state ->
        Pair(state is CallState.InProgress, state is CallState.InProgress.PostCall)
    }
}

/** Loads and sets the user and the default number. */
class HomeFlowMappers(private val viewModel: HomeFragmentViewModel, private val kind: Int) :
    Function<Any, Any>, Consumer<Any?> {

    override fun apply(value: Any): Any = with(viewModel) {
        when (kind) {
            // A reset, a heartbeat or a user update: the user is read again. A reset comes from
            // the avatar, which then opens the status sheet with the user.
            0 -> accountRepository.fetchUser()
                .doOnSuccess { user ->
                    onUserLoaded(user)
                    if (value is ViewEvent.Reset) userLiveData.postValue(user)
                }
                .toFlowable()
                .compose(ResultTransformer(currentUser(), 0))
            // A new default outgoing number.
            1 -> {
                val number = value as Number
                agentStore.setDefaultNumber(number.id)
                    .andThen(Single.just(number))
                    .toFlowable()
                    .compose(ResultTransformer(defaultNumberResource.value?.dataOrNull, 0))
            }
            // The session was refreshed: the user and numbers are read again.
            2 -> accountRepository.fetchUser()
                .doOnSuccess { user -> onUserLoaded(user); userResource.postValue(Resource.Success(user)) }
                .doOnError { Timber.e(it, "Refreshing the user after the session refresh failed") }
                .onErrorReturnItem(currentUser() ?: User.Builder().build())
                .doOnSuccess { loadNumbers() }
            // The agent's availability changed elsewhere: the agent is read again.
            3 -> agentStore.getAgent()
                .map { agent -> agent.available_on == Agent.AvailabilityStatus.ONLINE }
                .toFlowable()
                .onErrorResumeNext(Flowable.empty())
            // A new status for the agent, set on the backend; the user keeps its new agent.
            else -> {
                val status = value as Agent.AvailabilityStatus
                agentRepository.updateAvailability(status)
                    .map { agent -> userWithAgent(agent) }
                    .doOnSuccess { user -> onUserLoaded(user); callManager.onAvailabilityStatusChanged(status) }
                    .toFlowable()
                    .compose(ResultTransformer(currentUser(), 0))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) { with(viewModel) {
        when (kind) {
            // The session's calls: the in-progress pill follows the call being talked on.
            0 -> updateCallPill(value as List<CallSession.ActiveCallUi>)
            // The current call's state: (a call in progress, in its post-call part).
            1 -> {
                val (active, postCall) = value as Pair<Boolean, Boolean>
                isCallActive = active
                isPostCallActive = postCall
            }
            // The ticket-created card is hidden.
            else -> ticketCreated.postValue(Pair((ticketCreated.value?.first ?: ""), false))
        }
        }
    }
}

/** Role, logout, status and call-start steps. */
class HomeStatusHandlers(private val viewModel: HomeFragmentViewModel, private val kind: Int) :
    Function<Any, Any>, Consumer<Any?> {

    override fun apply(value: Any): Any = with(viewModel) {
        when (kind) {
            // The agent's role: whether the call-log restriction changed. A missing stored value
            // reads as not restricted. The new value is stored before the comparison.
            0 -> {
                val role = value as Role
                val previous = agentStore.hasRestrictedCallLogs().blockingGet()
                val current = accountRepository.hasFeature(Feature.RESTRICT_CALL_LOGS).blockingGet() &&
                    role.name == Role.Name.AGENT
                agentStore.setRestrictedCallLogs(current).blockingAwait()
                Timber.d("Previous restriction value :$previous, New value :$current")
                previous != current
            }
            // Logout: the backend logs the agent out and answers with the web logout address.
            1 -> accountRepository.logout()
                .toFlowable()
                .compose(ResultTransformer<LogoutResponse>(null, 0))
            // After-call work: the prompt shows only the first time the status turns to it.
            2 -> {
                val isAcw = value as Boolean
                val showPrompt = isAcw && !acwPromptShown
                if (isAcw) acwPromptShown = true
                showPrompt
            }
            // The view's start-call event carries no call parameters in this build.
            3 -> throw NullPointerException()
            // A call state: followed for as long as it is the current one.
            else -> Observable.just(value as CallState)
        }
    }

    override fun accept(value: Any?) { with(viewModel) {
        when (kind) {
            // Refresh: the user and the numbers are read again.
            0 -> {
                eventBus.post(UserUpdatedEvent)
                loadNumbers()
            }
            // Whether the agent is available, after a change made elsewhere.
            else -> Timber.d("Agent available: $value")
        }
        }
    }
}

/** Checks and consumers of view and bus events. */
class HomeEventHandlers(private val viewModel: HomeFragmentViewModel, private val kind: Int) :
    Predicate<Any>, Consumer<Any?> {

    /** kind 0: a status change to a status the agent does not have yet; kind 1: online. */
    override fun test(value: Any): Boolean = with(viewModel) {
        when (kind) {
            0 -> (value as ViewEvent.AgentStatusChange).status != isAgentAvailable.value
            else -> networkManager.isConnected()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) { with(viewModel) {
        when (kind) {
            // A sticky request to refresh everything.
            0 -> actionSubject.onNext(ViewEvent.Refresh)
            // The outgoing-number picker: the default number and the others, loaded first if
            // needed. With no numbers at all an empty number and an empty list are shown.
            1 -> {
                val current = defaultNumberResource.value
                if (availableNumbers.isEmpty() && current?.hasData != true) {
                    if (current is Resource.Failure && current.throwable is HomeFragmentViewModel.NoNumbersPresentException) {
                        numbersEvent.postValue(Pair(Number.Builder().build(), emptyList()))
                    } else {
                        showNumbersWhenLoaded = true
                        loadNumbers()
                    }
                } else current?.dataOrNull?.let { numbersEvent.postValue(Pair(it, availableNumbers)) }
            }
            // A start-call request from the view.
            2 -> Timber.d("Start call requested")
            // A call event: the call logs may have changed.
            3 -> Timber.d("Call event $value")
            // A call was logged: one more call is counted for the rating prompt.
            4 -> miscStore.incrementCallsCount()
                .subscribe({ callCount.postValue(it) }, { Timber.e(it) })
                .let { compositeDisposable.add(it) }
            // A ticket was created: the card shows it.
            5 -> ticketCreated.postValue(Pair((value as BannerShowEvent).ticketUrl, true))
            // The session's call counts.
            else -> {
                val (inProgress, counts) = value as Pair<Int, kotlin.Triple<Int, Int, Int>>
                activeCallCount.postValue(inProgress + counts.first)
                callCounts.postValue(counts)
                hasMaxParkLimitReached = Pair(maxParkedCalls in 1..counts.second, maxParkedCalls)
            }
        }
        }
    }
}

object CallTimerErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = Timber.e(error, "Call timer failed")
}

object UserErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = Timber.e(error, "Loading the user failed")
}

object AgentStatusErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = Timber.e(error, "Changing the agent status failed")
}

object LogoutErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = Timber.e(error, "Logout failed")
}

object DefaultNumberErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = Timber.e(error, "Setting the default number failed")
}

/** Publishes the logout result. */
class LogoutResultHandler(private val viewModel: HomeFragmentViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        viewModel.logoutResource.postValue(result as Resource<LogoutResponse>)
    }
}

/** Publishes the default-number result; a number that became the default is read again. */
class DefaultNumberResultHandler(private val viewModel: HomeFragmentViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        val resource = result as Resource<Number>
        viewModel.defaultNumberResource.postValue(resource)
        if (resource is Resource.Success) viewModel.loadNumbers()
    }
}

/** Publishes the number of calls made, from the stored settings. */
class MiscSettingsHandler(private val viewModel: HomeFragmentViewModel) : (Any?) -> Unit {
    override fun invoke(callsCount: Any?) {
        viewModel.callCount.postValue(callsCount as Int)
    }
}

object RoleConsumers {
    @JvmField
    val ON_ROLE_CHANGE = Consumer<Any?> { changed -> Timber.d("Call log restriction changed: $changed") }
}

/** Sets each value into state; kind 1 is a Boolean state. */
class EventEmitters(private val state: MutableLiveData<*>, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) = (state as MutableLiveData<Any?>).postValue(value)
}

/** Posts each value to state. */
class ValuePosters(private val state: MutableLiveData<*>, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) = (state as MutableLiveData<Any?>).postValue(value)
}

/** Posts a call to start to the view. */
class StartCallPoster(private val state: MutableLiveData<*>, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) = (state as MutableLiveData<Any?>).postValue(value)
}

/** Posts a call to start, from a dial request on the bus, to the view. */
class DialEventPoster(private val state: MutableLiveData<*>, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) = (state as MutableLiveData<Any?>).postValue(value)
}

/** Sends a call action to the call session. */
class CallSessionActions(private val callSession: CallSession, private val kind: Int) : Consumer<Any?> {
    override fun accept(action: Any?) = callSession.dispatch(action as CallSession.Action)
}

/** kind 8: a call may start only while the network is connected. */
class CallPermissionChecks(private val viewModel: HomeFragmentViewModel, private val kind: Int) : Predicate<Any> {
    override fun test(value: Any): Boolean = viewModel.networkManager.isConnected()
}

/**
 * kind 6: a number to call, from anywhere in the app, becomes an outgoing call (the home screen
 * stays open). With the CRM integration the call carries the CRM's launch details, with the
 * number called from.
 */
class DialRequestMappers(private val viewModel: HomeFragmentViewModel, private val kind: Int) : Function<Any, Any> {
    override fun apply(request: Any): Any {
        var callParams = CallParams.OutgoingCallParams((request as GlobalStartCallEvent).toNumber, integrationDetails = viewModel.crmLaunchParams)
        val details = callParams.integrationDetails
        if (details is CallParams.IntegrationDetails.FreshSalesIntegrationDetails) {
            val number = viewModel.defaultNumberResource.value?.dataOrNull?.number.orEmpty()
            callParams = callParams.copy(integrationDetails = viewModel.freshsalesIntegration.addNumberParam(details, number))
        }
        return Pair(false, callParams)
    }
}

/** Recomputes the call pill state when the pill changes. */
class PillSourceObserver(private val viewModel: HomeFragmentViewModel, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = viewModel.updateCallPillState()
}

/** Recomputes the call pill state when the call duration ticks. */
class DurationSourceObserver(private val viewModel: HomeFragmentViewModel, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = viewModel.updateCallPillState()
}
