/*
 * Backs the home screen with recent calls and contacts, and publishes each result as LiveData for
 * the fragment to observe. Methods such as refreshData and logout push ViewEvents onto
 * actionSubject, and each init pipeline reads one ViewEvent type from viewEvents, shapes it with
 * backpressure, throttle or debounce, and posts its result. Event-bus events, the call session's
 * calls and the call manager's state feed the same fields, and callPillState combines three of
 * them through a MediatorLiveData. Every subscription goes into compositeDisposable, which
 * onCleared disposes. Several fields are read with blockingGet while the object is built, so
 * construction waits on those sources.
 */
package com.dorvalin.freshcaller.home.recentcalls

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.Integration
import com.dorvalin.freshcaller.backend.model.Integrations
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.freshcaller.backend.model.Role
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.notification.heartbeat.HeartBeatWorker
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import unnamed.AccountRepository
import unnamed.AppEdition
import unnamed.AgentLoadedHandler
import unnamed.AgentRepository
import unnamed.AgentStatusErrorHandler
import unnamed.AgentStore
import unnamed.AvailabilityEvent
import unnamed.BackendApi
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable as RxObservable
import org.reactivestreams.Publisher
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import unnamed.BannerHideEvent
import unnamed.BannerShowEvent
import io.reactivex.subjects.BehaviorSubject
import unnamed.BooleanState
import unnamed.CallParams
import unnamed.CallEvent
import unnamed.CallLogEvent
import unnamed.CallManager
import unnamed.CallPermissionChecks
import unnamed.CallSessionActions
import unnamed.CallSessionLiveData
import unnamed.CallTimerErrorHandler
import unnamed.CallsApi
import unnamed.AddContactEvent
import unnamed.ContactActionType
import unnamed.EditContactEvent
import unnamed.SaveContactCompleteEvent
import unnamed.ShowDialPadEvent
import unnamed.ViewStateEvent
import unnamed.DefaultNumberErrorHandler
import unnamed.DefaultNumberResultHandler
import unnamed.DialEventPoster
import unnamed.GlobalStartCallEvent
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
import unnamed.MiscellaneousStore
import androidx.lifecycle.MutableLiveData
import unnamed.NetworkAwareViewModel
import io.reactivex.Observable
import unnamed.PagedResource
import unnamed.PillSourceObserver
import unnamed.Resource
import unnamed.ResultCallback2
import unnamed.SaveContactRequestEvent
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
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import unnamed.bundleToMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import melbevia.Melbevia
import unnamed.melbeviaRequest

/**
 * Built by injection. Property initializers and the init block run in textual order, so the
 * blockingGet reads below finish before any init subscription starts. An error from any of them is
 * thrown out of the constructor.
 */
class HomeFragmentViewModel @Inject constructor(
    val agentRepository: AgentRepository, val accountRepository: AccountRepository,
    val integrationsRepository: TicketRepository, val callRepository: CallsApi,
    contactsRepository: BackendApi,
    schedulerProvider: SchedulerProvider, val callManager: CallManager,
    val callSession: CallSession, val eventBus: EventBus,
    val freshsalesIntegration: IntegrationParamsBuilder,
    val homeDataHolder: CallSessionLiveData,
    val miscStore: MiscellaneousStore,
    val agentStore: AgentStore,
    val accountStore: AccountRepository,
    val analyticsPublisher: ResultCallback2,
    networkManager: NetworkManager
) : NetworkAwareViewModel<HomeFragmentViewModel.ViewEvent>(schedulerProvider, networkManager), AgentLoadedHandler.Listener {


    /**
     * Plain flags with no pipeline behind them.
     */
    var isLoadingMore = false
    var isRefreshing = false
    /**
     * These two flags are separate from the fields of contactsVisibility. The event-bus handler
     * and setContactsTabVisible update contactsVisibility and never touch these.
     */
    var isContactsTabVisible = false
    var isAddOrEditContactInProgress = false
    /**
     * One instance is mutated in place and reposted to contactsBoolean after each change. An
     * observer that kept an earlier value therefore sees it change as well.
     */
    val contactsVisibility = ContactsVisibility()
    /**
     * Starts as Loading, so currentUser() has no user and userResourceOrThrow finds a value before
     * the first load.
     */
    val userResource = MutableLiveData<Resource<User>>().apply { value = Resource.Loading() }
    val badgeCount = MutableLiveData<Int>()
    val userLiveData = SingleEventLiveData<User>()
    val booleanState = BooleanState()
    val numbersEvent = SingleEventLiveData<Pair<Number, List<Number>>>()
    /**
     * This is homeDataHolder's own numbers LiveData, not a copy. Loading is assigned with
     * setValue, so the view model must be built on the main thread.
     */
    val defaultNumberResource = homeDataHolder.numbers.apply { value = Resource.Loading() }
    val numbersResource = SingleEventLiveData<Pair<Boolean, CallParams.OutgoingCallParams>>()
    val statusMessage = MutableLiveData<Pair<String, Boolean>>()
    /**
     * The paged source is taken once, at construction.
     */
    val recentCalls: PagedResource<Call> = callRepository.getCallsPaged()
    /**
     * Empty until a logout starts; the logout flow posts Loading first.
     */
    val logoutResource = MutableLiveData<Resource<LogoutResponse>>()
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
    /**
     * BehaviorSubjects replay their latest value to new subscribers. onUserLoaded and
     * onAgentLoaded feed them.
     */
    val isAgentAvailable = BehaviorSubject.create<Agent.AvailabilityStatus>()
    val agentRole = BehaviorSubject.create<Role>()
    val agentStatusChanged = MutableLiveData(false)

    val allContacts: PagedResource<Contact> = contactsRepository.getContactsPage()

    /**
     * blockingGet waits on the constructing thread, and the value stays fixed for the view model's
     * life.
     */
    val hasRestrictedCallLogs: Boolean = agentStore.hasRestrictedCallLogs().blockingGet()
    /**
     * True only for the three listed editions.
     */
    val isCrmAccount: Boolean = integrationsRepository.getAccountType().blockingGet() in
        arrayOf(AppEdition.CRM_TELEPHONY, AppEdition.CRM_MESSAGING, AppEdition.CRM_CXSUITE)
    /**
     * && skips the feature query when the account is not a bundle.
     */
    val isSupport360Bundle: Boolean = integrationsRepository.isSupport360Bundle().blockingGet() &&
        accountRepository.hasFeature(Feature.UCR_CONTACT_FLOW).blockingGet()
    /**
     * A null domainUrl becomes "".
     */
    val accountName: String = accountStore.getDomain().map { it.domainUrl ?: "" }.blockingGet()
    val roleChangeEvent = BooleanState()
    var tabSelection: Pair<Boolean, Int> = Pair(false, 1)
    /**
     * Has no initializer; the end of init assigns it from the sales-bundle check.
     */
    var crmLaunchParams: CallParams.IntegrationDetails

    // Read by HomeFragment under these names.
    val userResult: MutableLiveData<Resource<User>> get() = userResource
    val showAgentStatusSheet: SingleEventLiveData<User> get() = userLiveData
    val outgoingNumberResult: MutableLiveData<Resource<Number>> get() = defaultNumberResource
    val showNumberSelection: SingleEventLiveData<Pair<Number, List<Number>>> get() = numbersEvent
    val outgoingCallRequest: SingleEventLiveData<Pair<Boolean, CallParams.OutgoingCallParams>> get() = numbersResource
    val logoutResult: MutableLiveData<Resource<LogoutResponse>> get() = logoutResource
    val featureFlagChanged: BooleanState get() = roleChangeEvent
    val showAcwPopup: MutableLiveData<Boolean> get() = agentStatusChanged
    val callInProgressState: MediatorLiveData<Pair<Boolean, Boolean>> get() = callPillState
    /**
     * Fixed at construction, because hasRestrictedCallLogs is read only once.
     */
    val hideAllCalls: Boolean get() = hasRestrictedCallLogs
    val isUcrContactFlowForDesk: Boolean get() = isSupport360Bundle

    /** Whether contacts are kept in the connected helpdesk (the UCR contact flow). */
    val isDeskConnected: Boolean get() = isSupport360Bundle

    /** The connected helpdesk's address, from the account's Support 360 integration; "" when it has none. */
    fun getDeskUrl(): String =
        melbeviaRequest(eventBus, Integrations.ADAPTER) { ok, error -> Melbevia.getAllIntegrations(ok, error) }
            .map { all -> all.integrations.firstOrNull { it.type == Integration.Type.SUPPORT360 }?.domain.orEmpty() }
            .onErrorReturnItem("")
            .blockingGet()
    /**
     * Recomputed on each post to contactsBoolean. It derives from the shared ContactsVisibility
     * instance.
     */
    val addContactState: LiveData<AddContactState> = Transformations.map(contactsBoolean) { it.toAddContactState() }
    /**
     * Reads contactsVisibility directly, so it reflects changes that have not yet been posted.
     */
    val currentAddContactState: AddContactState get() = contactsVisibility.toAddContactState()

    /** The ticket-created card: the ticket's address and whether the card shows. */
    val ticketCreated = MutableLiveData<Pair<String, Boolean>>()
    val logoutRequested = SingleEventLiveData<Boolean>()
    /** A blocked action: true when it was blocked by the post-call part of a call. */
    val cannotPerformActionToast = SingleEventLiveData<Boolean>()
    /** The number of calls made, which the rating prompt compares with its threshold. */
    val callCount = MutableLiveData<Int>()
    val isFirstCreated = MutableLiveData(true)
    val activeCallCount = MutableLiveData(0)
    /** (ringing, parked, completed) calls. */
    val callCounts = MutableLiveData<Triple<Int, Int, Int>>()
    /**
     * Cleared by onUserLoaded.
     */
    var isAgentLoading = true
    var isCallActive = false
    /**
     * notifyActionBlocked reads this flag when it is called.
     */
    var isPostCallActive = false
    /** Whether the parking limit is reached, and the limit. */
    var hasMaxParkLimitReached: Pair<Boolean, Int> = Pair(false, 0)
    /** How many calls the agent may have parked at once (none known: 0). */
    var maxParkedCalls = 0
    var shouldShowBackConfirmationDialog = false
    var isPopBackstackCallSummaryAllowed = true
    var acwPromptShown = false
    /** Set when the number picker waits for the numbers to load. */
    var showNumbersWhenLoaded = false

    /**
     * Each pipeline filters its own event type from a shared stream, so the order of subscription
     * does not route events.
     */
    init {
        // combineLatest emits only after both the call state and the timer have emitted once. It
        // then emits on every change of either. LATEST drops intermediate ticks the mapper cannot
        // keep up with.
        compositeDisposable += Observable.combineLatest(
            callManager.observeCallState(),
            callManager.observeTimer(),
            HomeCombiners.CALL_TIMER
        )
            .toFlowable(BackpressureStrategy.LATEST)
            .map(HomeMappers.TIMER_TO_DURATION)
            .subscribeOn(schedulerProvider.computation())
            .subscribe(callDuration::postValue, CallTimerErrorHandler)

        // Accept and reject taps share one subscriber after being mapped to a call action.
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

        // A Reset tap, a heartbeat or a user update each reload the user. onBackpressureLatest
        // keeps only the newest pending trigger. flatMap lets loads overlap, so results post in
        // completion order, not trigger order.
        compositeDisposable += Flowable.merge(
            viewEvents.observeOn(schedulerProvider.computation()).ofType(ViewEvent.Reset::class.java),
            eventBus.events().ofType(HeartBeatWorker.HeartBeatEvent::class.java).toFlowable(BackpressureStrategy.LATEST),
            eventBus.events().ofType(UserUpdatedEvent::class.java).toFlowable(BackpressureStrategy.LATEST)
        )
            .observeOn(schedulerProvider.computation())
            .onBackpressureLatest()
            .flatMap(HomeFlowMappers(this, 0) as Function<Any, Publisher<Resource<User>>>)
            .subscribe(userResource::postValue, UserErrorHandler)

        // Each role pushed by onUserLoaded passes through the handler and the consumer, then
        // reaches roleChangeEvent.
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

        // Status taps that arrive while the downstream is busy are dropped. The remaining ones are
        // filtered, turned into a status request, and sent, and the resulting user is posted.
        compositeDisposable += viewEvents.observeOn(schedulerProvider.computation())
            .ofType(ViewEvent.AgentStatusChange::class.java)
            .onBackpressureDrop()
            .filter(HomeEventHandlers(this, 0))
            .map(HomeTransforms.STATUS_REQUEST)
            .flatMap(HomeFlowMappers(this, 4) as Function<Agent.AvailabilityStatus, Publisher<Resource<User>>>)
            .subscribe(userResource::postValue, AgentStatusErrorHandler)

        // Buffered, so no logout request is dropped under backpressure.
        compositeDisposable += viewEvents.observeOn(schedulerProvider.computation())
            .ofType(ViewEvent.Logout::class.java)
            .onBackpressureBuffer()
            .flatMap(HomeStatusHandlers(this, 1) as Function<ViewEvent.Logout, Publisher<Resource<LogoutResponse>>>)
            .subscribe(LogoutResultHandler(this)::invoke, LogoutErrorHandler)

        // Buffered, so every default-number request is sent, each through its own flatMap request.
        compositeDisposable += viewEvents.observeOn(schedulerProvider.computation())
            .ofType(ViewEvent.SetDefaultNumber::class.java)
            .onBackpressureBuffer()
            .map(HomeTransforms.NUMBER_REQUEST)
            .flatMap(HomeFlowMappers(this, 1) as Function<Number, Publisher<Resource<Number>>>)
            .subscribe(DefaultNumberResultHandler(this)::invoke, DefaultNumberErrorHandler)

        // throttleFirst passes the first Refresh and ignores the rest for 400 ms. Taps at 0, 150,
        // 390 and 450 ms let through the ones at 0 and 450.
        compositeDisposable.add(
            viewEvents.observeOn(schedulerProvider.computation())
                .ofType(ViewEvent.Refresh::class.java)
                .onBackpressureDrop()
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(HomeStatusHandlers(this, 0))
        )

        // At most one ScreenOpen is handled per 500 ms window.
        compositeDisposable.add(
            viewEvents.observeOn(schedulerProvider.computation())
                .ofType(ViewEvent.ScreenOpen::class.java)
                .onBackpressureDrop()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(HomeEventHandlers(this, 1))
        )

        // doOnNext runs for every tap, but debounce forwards only the last tap of a burst, after
        // 250 ms of quiet. Taps at 0 and 100 ms give one request at 350 ms. That request then
        // passes the permission check before it is posted to numbersResource.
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

        // Dial requests from elsewhere in the app follow the same 250 ms debounce, then a filter
        // and a mapper, before they reach numbersResource.
        compositeDisposable.add(
            eventBus.events().ofType(GlobalStartCallEvent::class.java)
                .toFlowable(BackpressureStrategy.DROP)
                .debounce(250L, TimeUnit.MILLISECONDS)
                .filter(HomeEventHandlers(this, 1))
                .map(DialRequestMappers(this, 6))
                .subscribe(DialEventPoster(numbersResource, 19))
        )

        // switchMapSingle disposes a pending refresh when a newer SessionRefreshEvent arrives, so
        // only the latest one completes.
        compositeDisposable += eventBus.sessionEvents().ofType(SessionRefreshEvent::class.java)
            .observeOn(schedulerProvider.computation())
            .switchMapSingle(HomeFlowMappers(this, 2) as Function<SessionRefreshEvent, SingleSource<Any>>)
            .subscribe()

        // Loaded once, on the io scheduler; the handler runs on the main thread.
        compositeDisposable += miscStore.loadMiscSettings()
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

        // postStickyEvent posts the StickyEvent object that this subscription filters for. Repeats
        // within 500 ms are ignored.
        compositeDisposable.add(
            eventBus.stickyEvents().ofType(StickyEvent::class.java)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(HomeEventHandlers(this, 0))
        )

        // callSession.calls is subscribed twice. This copy is mapped on the computation scheduler,
        // and the other is handled on the main thread.
        compositeDisposable.add(
            callSession.calls.observeOn(schedulerProvider.computation())
                .map(HomeMappers.SESSION_MAPPER)
                .subscribe(HomeEventHandlers(this, 6))
        )

        // There is no scheduler here, so the handler runs on whichever thread posted the
        // CallEvent.
        compositeDisposable.add(
            eventBus.events().ofType(CallEvent::class.java)
                .subscribe(HomeEventHandlers(this, 3))
        )

        // Banner events are handled on the main thread.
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

        // The stored agent is read once. AgentLoadedHandler receives it on the main thread.
        compositeDisposable.add(
            agentStore.getAgent()
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.mainThread())
                .subscribeBy(onSuccess = AgentLoadedHandler(this))
        )

        // switchMap drops the inner stream of an earlier availability event when a newer one
        // arrives.
        compositeDisposable.add(
            eventBus.events().ofType(AvailabilityEvent::class.java)
                .toFlowable(BackpressureStrategy.LATEST)
                .switchMap(HomeFlowMappers(this, 3) as Function<AvailabilityEvent, Publisher<Any>>)
                .subscribe(HomeStatusHandlers(this, 1))
        )

        compositeDisposable.add(
            callSession.calls
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(HomeFlowMappers(this, 0))
        )

        // Each new call state replaces the previous inner stream before the result is filtered and
        // handled.
        compositeDisposable.add(
            callManager.observeCallState()
                .switchMap(HomeStatusHandlers(this, 4) as Function<CallState, RxObservable<CallState>>)
                .map(HomeTransforms.CALL_STATE_FILTER)
                .subscribe(HomeFlowMappers(this, 1))
        )

        // The contact screens over the home tabs: shown or not (ViewStateEvent), and whether the
        // add or edit form is open (from the add/edit request until the form closes or saves).
        compositeDisposable.add(
            eventBus.events().subscribe { event ->
                when (event) {
                    is ViewStateEvent -> contactsVisibility.isContactsTabVisible = event.isVisible
                    is AddContactEvent -> {
                        // Opening either form marks it in progress and records which form it is.
                        contactsVisibility.isAddOrEditContactInProgress = true
                        contactsVisibility.contactActionType = ContactActionType.ADD_CONTACT
                    }
                    is EditContactEvent -> {
                        contactsVisibility.isAddOrEditContactInProgress = true
                        contactsVisibility.contactActionType = ContactActionType.EDIT_CONTACT
                    }
                    is ShowDialPadEvent, is SaveContactCompleteEvent -> contactsVisibility.isAddOrEditContactInProgress = false
                    else -> return@subscribe
                }
                // Reached only for the handled event kinds; any other event returns before this
                // post. Closing the dial pad or finishing a save both mark the form closed.
                contactsBoolean.postValue(contactsVisibility)
            }
        )

        // Remains 0 until the source emits. Errors are only logged.
        compositeDisposable.add(accountRepository.getMaxParkedCalls().subscribe({ maxParkedCalls = it }, { Timber.e(it) }))

        // callPillState is recomputed whenever the pill, the call duration or the call counts change.
        callPillState.addSource(callInProgressPill, PillSourceObserver(this, 3))
        // Together with the sources around it, this recomputes callPillState whenever the pill,
        // the duration or the counts change.
        callPillState.addSource(callDuration, DurationSourceObserver(this, 1))
        callPillState.addSource(callCounts, PillSourceObserver(this, 2))

        // Another blocking read, made once at construction.
        crmLaunchParams = if (integrationsRepository.isSales360Bundle().blockingGet()) {
            val uri: Uri = freshsalesIntegration.getDomainUri()
            // Starts from an empty Bundle, so initiator_app is the only parameter.
            val params = bundleToMap(Bundle()).toMutableMap()
            params["initiator_app"] = "freshcaller"
            CallParams.IntegrationDetails.FreshSalesIntegrationDetails(uri, params)
        } else {
            // Used when the account is not a sales bundle.
            CallParams.IntegrationDetails.NoIntegrationDetails
        }
    }

    /**
     * Handled by the throttled Refresh pipeline in init.
     */
    fun refreshData() = actionSubject.onNext(ViewEvent.Refresh)

    /**
     * Handled by the buffered Logout pipeline in init.
     */
    fun logout() = actionSubject.onNext(ViewEvent.Logout)

    /**
     * Posts the post-call flag as it is when this is called.
     */
    fun notifyActionBlocked() = cannotPerformActionToast.postValue(isPostCallActive)

    /** The add/edit-contact screen saves its form when this event arrives. */
    fun saveContact() = eventBus.post(SaveContactRequestEvent)

    /**
     * Returns what the last dispatched value holds. A postValue still queued for the main thread
     * is not seen yet.
     */
    fun currentUser(): User? = userResource.value?.dataOrNull

    /** The current user with only the agent replaced. */
    fun userWithAgent(agent: Agent): User =
        (currentUser()?.newBuilder() ?: User.Builder()).agent(agent).build()

    /**
     * A null role or availability is skipped, so the subjects keep their previous values.
     */
    fun onUserLoaded(user: User) {
        isAgentLoading = false
        user.role?.let(agentRole::onNext)
        user.agent?.available_on?.let(isAgentAvailable::onNext)
    }

    /**
     * Only availability is pushed here; the role comes from onUserLoaded.
     */
    override fun onAgentLoaded(agent: Agent) {
        agent.available_on?.let(isAgentAvailable::onNext)
    }

    /**
     * Reads the account's numbers; the default one is the one marked is_default. Without numbers
     * the default number fails with NoNumbersPresentException.
     */
    fun loadNumbers() {
        // There is no observeOn, so results are posted from the io thread.
        compositeDisposable.add(
            callRepository.getNumbers()
                .subscribeOn(schedulerProvider.io())
                .subscribe({ numbers ->
                    availableNumbers = numbers
                    // Only a number whose is_default is true counts; null and false do not. With
                    // A(false), B(true) and C(true), B is chosen. An empty list gives the failure
                    // below.
                    val default = numbers.firstOrNull { it.is_default == true }
                    if (default == null) {
                        defaultNumberResource.postValue(Resource.Failure(null, NoNumbersPresentException()))
                    } else {
                        defaultNumberResource.postValue(Resource.Success(default))
                    }
                    // Cleared before posting, so one picker request opens the picker once. When
                    // there is no default, an empty Number stands in as the first element of the
                    // pair.
                    if (showNumbersWhenLoaded) {
                        showNumbersWhenLoaded = false
                        numbersEvent.postValue(Pair(default ?: Number.Builder().build(), numbers))
                    }
                }, { error ->
                    defaultNumberResource.postValue(Resource.Failure(defaultNumberResource.value?.dataOrNull, error))
                })
        )
    }

    /** The pill follows the call being talked on: not ringing and not parked. */
    fun updateCallPill(calls: List<CallSession.ActiveCallUi>) {
        // Picks the first call that is neither ringing nor parked. With a ringing, a parked and an
        // answered call, the answered call is chosen.
        val talking = calls.firstOrNull { !it.ringing && !it.activeCallActions.parked }
        // value uses setValue, so this must be called on the main thread.
        callInProgressPill.value = if (talking == null) {
            CallInProgressPill(CallSession.Visibility.NOT_VISIBILE)
        } else {
            // Shows the caller's name, or the number when the name is empty. The timer starts from
            // the call's own start time, or from now when the call has none. The pill counts as
            // recording only while recording has started and is not paused.
            CallInProgressPill(
                CallSession.Visibility.VISIBILE,
                talking.callDetailsUI.callerName.ifEmpty { talking.callDetailsUI.callerNumber },
                (talking.callDetailsUI.callMeta as? CallSession.TimerState.CallTimer)?.startTime
                    ?: SystemClock.elapsedRealtime(),
                talking.callRecordingUI.startedRecording && !talking.callRecordingUI.isRecordingPaused
            )
        }
    }

    /** (the in-progress pill shows, the link to ringing or parked calls shows). */
    fun updateCallPillState() {
        // Posts false for the pill when it was never set or is hidden.
        val pillVisible = callInProgressPill.value?.visibility == CallSession.Visibility.VISIBILE
        val counts = callCounts.value
        // Counts of (0, 2, 5) give true because a call is parked. Null counts give false.
        val waitingCalls = counts != null && (counts.first > 0 || counts.second > 0)
        callPillState.postValue(Pair(pillVisible, waitingCalls))
    }

    /**
     * Maps in progress to extendBottomSheet and tab visible to shouldShow, and takes the tag from
     * the action type.
     */
    private fun ContactsVisibility.toAddContactState() = AddContactState(
        isAddOrEditContactInProgress, isContactsTabVisible, contactActionType.fragmentTag
    )

    /** The add/edit-contact sheet: extended, shown, and which form (1 add, 2 edit). */
    data class AddContactState(
        val extendBottomSheet: Boolean,
        val shouldShow: Boolean,
        val fragmentTag: Int
    )

    /**
     * Every event type the init pipelines filter on.
     */
    sealed class ViewEvent {
        object Reset : ViewEvent()
        data class AgentStatusChange(val status: Agent.AvailabilityStatus) : ViewEvent()
        object ScreenOpen : ViewEvent()

        object Logout : ViewEvent()
        object Refresh : ViewEvent()

        // equals treats every StartCall as equal to any other.
        class StartCall protected constructor() : ViewEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is StartCall

            override fun hashCode(): Int = throw NullPointerException()

            override fun toString(): String = "StartCall(outgoingCallParams=null)"
        }

        data class SetDefaultNumber(val number: Number) : ViewEvent()

        sealed class CallAction : ViewEvent() {
            /**
             * As with StartCall, every AcceptCall equals any other.
             */
            class AcceptCall : CallAction() {
                override fun equals(other: Any?): Boolean = this === other || other is AcceptCall

                override fun hashCode(): Int = throw NullPointerException()

                override fun toString(): String = "AcceptCall(callParams=null)"
            }

            /**
             * Every RejectCall equals any other.
             */
            class RejectCall : CallAction() {
                override fun equals(other: Any?): Boolean = this === other || other is RejectCall

                override fun hashCode(): Int = throw NullPointerException()

                override fun toString(): String = "RejectCall(callParams=null)"
            }
        }
    }

    /**
     * Disposes first, so no pipeline reacts to the status reset that follows.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        callManager.onAvailabilityStatusChanged(Agent.AvailabilityStatus.DEFAULT)
    }

    /**
     * Takes only the first emission. firstOrError reports an error if the stream completes empty,
     * and that error is only logged.
     */
    fun observeCallSession() {
        compositeDisposable.add(
            callSession.calls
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
     * Throws when the value is null. It is set to Loading at construction, so it is non-null from
     * then on.
     */
    fun userResourceOrThrow(): Resource<User> = userResource.value!!

    fun postStickyEvent() {
        eventBus.postSticky(StickyEvent)
    }

    /**
     * The var isContactsTabVisible already compiles to a JVM setter named
     * setContactsTabVisible(boolean). Renaming this function's JVM name avoids the clash.
     */
    @JvmName("updateContactsTabVisible")
    fun setContactsTabVisible(isVisible: Boolean) {
        // Updates the shared instance rather than the class's own isContactsTabVisible var, then
        // reposts it.
        val contactsVisibility = this.contactsVisibility
        contactsVisibility.isContactsTabVisible = isVisible
        contactsBoolean.postValue(contactsVisibility)
    }

    /**
     * A data class with vars, so its equals and hashCode follow the current, mutable fields.
     */
    data class ContactsVisibility(
        var isContactsTabVisible: Boolean = false,
        var isAddOrEditContactInProgress: Boolean = false,
        var contactActionType: ContactActionType = ContactActionType.ADD_CONTACT
    )

    /**
     * Set as the default number's failure when no number is marked default.
     */
    class NoNumbersPresentException : Exception()

    /**
     * With only a visibility given, the pill has no text, a start time of 0 and no recording.
     */
    data class CallInProgressPill(
        val visibility: CallSession.Visibility,
        val displayText: String = "",
        val startTime: Long = 0L,
        val isRecording: Boolean = false
    ) {
        /** The pill's text and the timer's base (on the elapsed-realtime clock), as the view reads them. */
        val text: String get() = displayText
        /**
         * Read by the view as the timer base.
         */
        val baseTime: Long get() = startTime
    }
}
