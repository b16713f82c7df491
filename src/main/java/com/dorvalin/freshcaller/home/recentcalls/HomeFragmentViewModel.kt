package com.dorvalin.freshcaller.home.recentcalls

import android.net.Uri
import android.os.Bundle
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.freshcaller.backend.model.Role
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.notification.heartbeat.HeartBeatWorker
import com.dorvalin.phoneprovider.calls.session.CallSession
import unnamed.AccountRepository
import unnamed.AccountType
import unnamed.AgentLoadedHandler
import unnamed.AgentRepository
import unnamed.AgentStatusErrorHandler
import unnamed.AgentStore
import unnamed.AppLauncher
import unnamed.AvailabilityEvent
import unnamed.BackendApi
import io.reactivex.BackpressureStrategy
import unnamed.BannerHideEvent
import unnamed.BannerShowEvent
import io.reactivex.subjects.BehaviorSubject
import unnamed.BooleanState
import unnamed.CallActions
import unnamed.CallControls
import unnamed.CallEvent
import unnamed.CallLogEvent
import unnamed.CallManager
import unnamed.CallPermissionChecks
import unnamed.CallSessionActions
import unnamed.CallSessionLiveData
import unnamed.CallTimerErrorHandler
import unnamed.CallsApi
import unnamed.ContactActionType
import unnamed.DefaultNumberErrorHandler
import unnamed.DefaultNumberResultHandler
import unnamed.DialEventPoster
import unnamed.DialRequestEvent
import unnamed.DialRequestMappers
import unnamed.DurationSourceObserver
import unnamed.EventBus
import unnamed.EventEmitters
import unnamed.Feature
import io.reactivex.Flowable
import unnamed.HomeCombiners
import unnamed.HomeEventHandlers
import unnamed.HomeEventMappers
import unnamed.HomeFlowMappers
import unnamed.HomeMappers
import unnamed.HomeStatusHandlers
import unnamed.HomeTransforms
import unnamed.IntegrationParamsBuilder
import unnamed.LogoutErrorHandler
import unnamed.LogoutResultHandler
import androidx.lifecycle.MediatorLiveData
import unnamed.MiscSettingsHandler
import androidx.lifecycle.MutableLiveData
import unnamed.NetworkAwareViewModel
import io.reactivex.Observable
import unnamed.PagedResource
import unnamed.PillSourceObserver
import unnamed.Resource
import unnamed.ResultCallback
import unnamed.RoleConsumers
import unnamed.SchedulerProvider
import unnamed.SessionRefreshEvent
import unnamed.SingleEventLiveData
import unnamed.StartCallPoster
import unnamed.StickyEvent
import unnamed.TicketRepository
import unnamed.UserErrorHandler
import unnamed.UserUpdatedEvent
import unnamed.ValuePosters
import unnamed.plusAssign
import unnamed.subscribeBy
import unnamed.toMap
import java.util.concurrent.TimeUnit
import timber.log.Timber

class HomeFragmentViewModel(
    val agentRepository: AgentRepository, val accountRepository: AccountRepository,
    val integrationsRepository: TicketRepository, val callRepository: CallsApi,
    contactsRepository: BackendApi,
    schedulerProvider: SchedulerProvider, val callManager: CallManager,
    val callSession: CallSession, val eventBus: EventBus,
    val freshsalesIntegration: IntegrationParamsBuilder,
    val homeDataHolder: CallSessionLiveData,
    val miscStore: CallControls,
    val agentStore: AgentStore,
    val accountStore: CallActions,
    val analyticsPublisher: ResultCallback,
    networkManager: NetworkManager
) : NetworkAwareViewModel<HomeFragmentViewModel.ViewEvent>(schedulerProvider, networkManager) {

    var isLoadingMore = false
    var isRefreshing = false
    var isContactsTabVisible = false
    var isAddOrEditContactInProgress = false
    val contactsVisibility = ContactsVisibility()
    /**
     * Loading is set at construction, so observers see a loading state before the first result
     * arrives.
     */
    val userResource = MutableLiveData<Resource<User>>().apply { value = Resource.Loading() }
    val badgeCount = MutableLiveData<Int>()
    val userLiveData = SingleEventLiveData<User>()
    val booleanState = BooleanState()
    val numbersEvent = SingleEventLiveData<Pair<Number, List<Number>>>()
    /**
     * Starts as Loading until a default number is loaded or set.
     */
    val defaultNumberResource = MutableLiveData<Resource<Number>>().apply { value = Resource.Loading() }
    val numbersResource = SingleEventLiveData<Pair<Boolean, AppLauncher.CallParams>>()
    val statusMessage = MutableLiveData<Pair<String, Boolean>>()
    val recentCalls: PagedResource<Call> = callRepository.getCalls()
    /**
     * Starts as Loading until a logout result is posted.
     */
    val logoutResource = MutableLiveData<Resource<LogoutResponse>>().apply { value = Resource.Loading() }
    val callDuration = MutableLiveData<Triple<Int, Int, Int>>()
    val callInProgressPill = MutableLiveData<CallInProgressPill>()
    val contactsBoolean = MutableLiveData<ContactsVisibility>()
    val isCallSessionActive = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Boolean>()
    val callPillState = MediatorLiveData<Pair<Boolean, Boolean>>()
    val isDialerEnabled = MutableLiveData(true)
    var isFirstUserLoad = true
    var isFirstNumbersLoad = true
    var isFirstStatusLoad = true
    var availableNumbers: List<Number> = emptyList()
    val isAgentAvailable = BehaviorSubject<Agent.AvailabilityStatus>()
    val agentRole = BehaviorSubject<Role>()
    val agentStatusChanged = MutableLiveData(false)

    val allContacts: PagedResource<Contact> = contactsRepository.getContacts()

    /**
     * Construction blocks until each of these four lookups finishes, and an error from any of them
     * escapes the constructor. The && means the UCR_CONTACT_FLOW feature is queried only when the
     * account is a Support 360 bundle.
     */
    val hasRestrictedCallLogs: Boolean = agentStore.hasRestrictedCallLogs().blockingGet()
    val isCrmAccount: Boolean = integrationsRepository.getAccountType().blockingGet() in
        arrayOf(AccountType.CRM_TELEPHONY, AccountType.CRM_MESSAGING, AccountType.CRM_CXSUITE)
    val isSupport360Bundle: Boolean = integrationsRepository.isSupport360Bundle().blockingGet() &&
        accountRepository.hasFeature(Feature.UCR_CONTACT_FLOW).blockingGet()
    val accountName: String = accountStore.getAccountName().blockingGet()
    val roleChangeEvent = BooleanState()
    var tabSelection: Pair<Boolean, Int> = Pair(false, 1)
    var crmLaunchParams: AppLauncher.LaunchParams

    init {
        // combineLatest emits nothing until both call state and timer have emitted once. After
        // that, LATEST keeps only the newest tick if the consumer falls behind.
        compositeDisposable += Observable.combineLatest(
            callManager.observeCallState(),
            callManager.observeTimer(),
            HomeCombiners.CALL_TIMER
        )
            .toFlowable(BackpressureStrategy.LATEST)
            .map(HomeMappers.TIMER_TO_DURATION)
            .subscribeOn(schedulerProvider.computation())
            .subscribe(callDuration::postValue, CallTimerErrorHandler)

        compositeDisposable.add(
            Flowable.merge(
                viewEvents.observeOn(schedulerProvider.computation())
                    .ofType(ViewEvent.CallAction.AcceptCall::class.java),
                viewEvents.observeOn(schedulerProvider.computation())
                    .ofType(ViewEvent.CallAction.RejectCall::class.java)
            )
                .map(HomeEventMappers.CALL_ACTION)
                .subscribe(CallSessionActions(callSession, 3))
        )

        // A Reset, a heartbeat or a user update each trigger a user reload. onBackpressureLatest
        // keeps only the newest pending trigger, so a burst yields one reload.
        compositeDisposable += Flowable.merge(
            viewEvents.observeOn(schedulerProvider.computation()).ofType(ViewEvent.Reset::class.java),
            eventBus.events().ofType(HeartBeatWorker.HeartBeatEvent::class.java),
            eventBus.events().ofType(UserUpdatedEvent::class.java)
        )
            .observeOn(schedulerProvider.computation())
            .onBackpressureLatest()
            .flatMap(HomeFlowMappers(this, 0))
            .subscribe(userResource::postValue, UserErrorHandler)

        compositeDisposable.add(
            agentRole.map(HomeStatusHandlers(this, 0))
                .doOnNext(RoleConsumers.ON_ROLE_CHANGE)
                .subscribe(EventEmitters(roleChangeEvent, 1))
        )

        // Status changes settle for three seconds before being published
        compositeDisposable.add(
            isAgentAvailable.debounce(3L, TimeUnit.SECONDS)
                .map(HomeEventMappers.STATUS_FLAG)
                .map(HomeStatusHandlers(this, 2))
                .subscribe(ValuePosters(agentStatusChanged, 3))
        )

        // Status change requests that arrive while one is still pending downstream are dropped,
        // not queued.
        compositeDisposable += viewEvents.observeOn(schedulerProvider.computation())
            .ofType(ViewEvent.AgentStatusChange::class.java)
            .onBackpressureDrop()
            .filter(HomeEventHandlers(this, 0))
            .map(HomeTransforms.STATUS_REQUEST)
            .flatMap(HomeFlowMappers(this, 4))
            .subscribe(userResource::postValue, AgentStatusErrorHandler)

        // Logout requests are buffered rather than dropped, so every one reaches the logout call.
        compositeDisposable += viewEvents.observeOn(schedulerProvider.computation())
            .ofType(ViewEvent.Logout::class.java)
            .onBackpressureBuffer()
            .flatMap(HomeStatusHandlers(this, 1))
            .subscribe(LogoutResultHandler(this)::invoke, LogoutErrorHandler)

        // Default-number requests are buffered, so none is lost under backpressure.
        compositeDisposable += viewEvents.observeOn(schedulerProvider.computation())
            .ofType(ViewEvent.SetDefaultNumber::class.java)
            .onBackpressureBuffer()
            .map(HomeTransforms.NUMBER_REQUEST)
            .flatMap(HomeFlowMappers(this, 1))
            .subscribe(DefaultNumberResultHandler(this)::invoke, DefaultNumberErrorHandler)

        // The first Refresh in each 400 ms window is handled and the rest of that window are
        // ignored. For example, taps at 0, 150 and 450 ms handle the first and third.
        compositeDisposable.add(
            viewEvents.observeOn(schedulerProvider.computation())
                .ofType(ViewEvent.Refresh::class.java)
                .onBackpressureDrop()
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(HomeStatusHandlers(this, 0))
        )

        // Repeated ScreenOpen events within 500 ms of a handled one are ignored.
        compositeDisposable.add(
            viewEvents.observeOn(schedulerProvider.computation())
                .ofType(ViewEvent.ScreenOpen::class.java)
                .onBackpressureDrop()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(HomeEventHandlers(this, 1))
        )

        // The handler in doOnNext sees every StartCall. Of a burst, only the last event that is
        // followed by 250 ms of quiet reaches the permission check and is posted to
        // numbersResource. Events arriving while downstream is busy are dropped.
        compositeDisposable.add(
            viewEvents.observeOn(schedulerProvider.computation())
                .ofType(ViewEvent.StartCall::class.java)
                .onBackpressureDrop()
                .doOnNext(HomeEventHandlers(this, 2))
                .debounce(250L, TimeUnit.MILLISECONDS)
                .filter(CallPermissionChecks(this, 8))
                .map(HomeStatusHandlers(this, 3))
                .subscribe(StartCallPoster(numbersResource, 14))
        )

        // Dial requests from the bus go through the same 250 ms debounce. Only the last request of
        // a burst is checked and posted to numbersResource.
        compositeDisposable.add(
            eventBus.events().ofType(DialRequestEvent::class.java)
                .onBackpressureDrop()
                .debounce(250L, TimeUnit.MILLISECONDS)
                .filter(HomeEventHandlers(this, 1))
                .map(DialRequestMappers(this, 6))
                .subscribe(DialEventPoster(numbersResource, 19))
        )

        // switchMapSingle drops a refresh still in flight when a newer SessionRefreshEvent
        // arrives.
        compositeDisposable += eventBus.sessionEvents().ofType(SessionRefreshEvent::class.java)
            .observeOn(schedulerProvider.computation())
            .switchMapSingle(HomeFlowMappers(this, 2))
            .subscribe()

        // Settings load on the io scheduler and are handled on the main thread.
        miscStore.loadMiscSettings()
            .map(HomeMappers.SETTINGS_MAPPER)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(onSuccess = MiscSettingsHandler(this))

        // Disposal of this subscription runs on the single scheduler.
        compositeDisposable.add(
            eventBus.events().ofType(CallLogEvent::class.java)
                .unsubscribeOn(schedulerProvider.single())
                .subscribe(HomeEventHandlers(this, 4))
        )

        // Sticky events, including those posted by postStickyEvent, are handled at most once per
        // 500 ms.
        compositeDisposable.add(
            eventBus.stickyEvents().ofType(StickyEvent::class.java)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(HomeEventHandlers(this, 0))
        )

        compositeDisposable.add(
            callSession.sessionUpdates().observeOn(schedulerProvider.computation())
                .map(HomeMappers.SESSION_MAPPER)
                .subscribe(HomeEventHandlers(this, 6))
        )

        compositeDisposable.add(
            eventBus.events().ofType(CallEvent::class.java)
                .subscribe(HomeEventHandlers(this, 3))
        )

        // Banner show events are handled on the main thread.
        compositeDisposable.add(
            eventBus.events().ofType(BannerShowEvent::class.java)
                .observeOn(schedulerProvider.mainThread())
                .subscribe(HomeEventHandlers(this, 5))
        )

        compositeDisposable.add(
            eventBus.events().ofType(BannerHideEvent::class.java)
                .observeOn(schedulerProvider.mainThread())
                .subscribe(HomeFlowMappers(this, 2))
        )

        compositeDisposable.add(
            agentStore.getAgent()
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.mainThread())
                .subscribeBy(onSuccess = AgentLoadedHandler(this))
        )

        // switchMap drops the inner flow of the previous availability event once a new one
        // arrives. onBackpressureLatest keeps just the newest event waiting.
        compositeDisposable.add(
            eventBus.events().ofType(AvailabilityEvent::class.java)
                .onBackpressureLatest()
                .switchMap(HomeFlowMappers(this, 3))
                .subscribe(HomeStatusHandlers(this, 1))
        )

        compositeDisposable.add(
            callSession.sessionUpdates()
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(HomeFlowMappers(this, 0))
        )

        // Each new call state replaces the inner flow started for the previous state.
        compositeDisposable.add(
            callManager.observeCallState()
                .switchMap(HomeStatusHandlers(this, 4))
                .map(HomeTransforms.CALL_STATE_FILTER)
                .subscribe(HomeFlowMappers(this, 1))
        )

        // callPillState is recomputed whenever either the pill or the call duration changes.
        callPillState.addSource(callInProgressPill, PillSourceObserver(this, 3))
        callPillState.addSource(callDuration, DurationSourceObserver(this, 1))

        // This is also a blocking read in the constructor. For a Sales 360 bundle the params come
        // from an empty Bundle plus one entry, giving {"initiator_app" -> "freshcaller"}.
        crmLaunchParams = if (integrationsRepository.isSales360Bundle().blockingGet()) {
            val uri: Uri = freshsalesIntegration.getLaunchUri()
            val params = Bundle().toMap().toMutableMap()
            params["initiator_app"] = "freshcaller"
            AppLauncher.LaunchParams.External(uri, params)
        } else {
            AppLauncher.LaunchParams.None
        }
    }

    sealed class ViewEvent {
        object Reset : ViewEvent()
        data class AgentStatusChange(val status: Agent.AvailabilityStatus) : ViewEvent()
        object ScreenOpen : ViewEvent()

        object Logout : ViewEvent()
        object Refresh : ViewEvent()

        class StartCall protected constructor() : ViewEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is StartCall

            override fun hashCode(): Int = throw NullPointerException()

            override fun toString(): String = "StartCall(outgoingCallParams=null)"
        }

        data class SetDefaultNumber(val number: Number) : ViewEvent()

        sealed class CallAction : ViewEvent() {
            class AcceptCall : CallAction() {
                override fun equals(other: Any?): Boolean = this === other || other is AcceptCall

                override fun hashCode(): Int = throw NullPointerException()

                override fun toString(): String = "AcceptCall(callParams=null)"
            }

            class RejectCall : CallAction() {
                override fun equals(other: Any?): Boolean = this === other || other is RejectCall

                override fun hashCode(): Int = throw NullPointerException()

                override fun toString(): String = "RejectCall(callParams=null)"
            }
        }
    }

    /**
     * Subscriptions are disposed first, and then the agent status is set back to DEFAULT.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        callManager.setAgentStatus(Agent.AvailabilityStatus.DEFAULT)
    }

    /**
     * Only the first session update is read. If the stream completes without one, firstOrError
     * fails and the error is logged rather than posted.
     */
    fun observeCallSession() {
        compositeDisposable.add(
            callSession.sessionUpdates()
                .firstOrError()
                .map(HomeEventMappers.SESSION_ACTIVE)
                .subscribeOn(schedulerProvider.io())
                .subscribeBy(
                    onError = {
                        Timber.e(it, "Failed to get call session")
                    },
                    onSuccess = isCallSessionActive::postValue
                )
        )
    }

    /**
     * userResource starts as Resource.Loading, so this returns a value unless null is posted
     * later.
     */
    fun userResourceOrThrow(): Resource<User> = userResource.value!!

    fun postStickyEvent() {
        eventBus.postSticky(StickyEvent)
    }

    /**
     * The shared contactsVisibility instance is changed in place and posted. Observers receive the
     * same object each time, not a snapshot.
     */
    fun setContactsTabVisible(isVisible: Boolean) {
        val contactsVisibility = this.contactsVisibility
        contactsVisibility.isContactsTabVisible = isVisible
        contactsBoolean.postValue(contactsVisibility)
    }

    /**
     * The fields are mutable, so equals and hashCode of an instance change when they are updated.
     */
    data class ContactsVisibility(
        var isContactsTabVisible: Boolean = false,
        var isAddOrEditContactInProgress: Boolean = false,
        var contactActionType: ContactActionType = ContactActionType.ADD_CONTACT
    )

    class NoNumbersPresentException : Exception()

    /**
     * A pill built with only a visibility has empty text, start time 0 and no recording.
     */
    data class CallInProgressPill(
        val visibility: CallSession.Visibility,
        val displayText: String = "",
        val startTime: Long = 0L,
        val isRecording: Boolean = false
    )
}
