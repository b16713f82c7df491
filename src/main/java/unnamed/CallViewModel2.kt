/*
 * Holds the state of the call screen. Its constructor subscribes to the call session, the event
 * bus, account feature flags, the call manager and the agent store. Each stream goes either into a
 * holder (activeCallUi, callEvents, dialPadDigits) or into a handler object that is given this
 * view model and a numeric tag. Every subscription and observer built in init is passed to
 * compositeDisposable.a. The feature booleans start as false.
 */
package unnamed

import android.app.Application
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession

class CallViewModel2(
    val application: Application,
    val callSession: CallSession,
    val callManager: CallManager,
    val eventBus: EventBus,
    val accountRepository: AccountRepository,
    val agentRepository: AgentRepository,
    val agentStore: AgentStore,
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    var hasMuteFeature: Boolean = false
    var hasHoldFeature: Boolean = false
    var hasCallerInfo: Boolean = false

    val activeCallUi = v21<ActiveCallUi>()

    val callEvents = v21<CallEvent>()
    val dialPadDigits = v21<DialPadDigits>()
    val isCallActive = v21<Boolean>()
    val callStateFlow: c71<Boolean> = callSession.isInCall
    /**
     * Built on first access of value, with this view model passed to the helper.
     */
    val callHelper = lazy {
        CallViewModelHelper(this)
    }

    var subjectX: BooleanState = BooleanState()
    var subjectY: BooleanState = BooleanState()
    val contactMessageEvents = v21<ContactMessage>()
    val boolSubject = v21<Boolean>()

    init {
        // The session's active call is posted into activeCallUi by ValuePoster with tag 0, with
        // the main scheduler supplied.
        compositeDisposable.a(
            callSession.activeCall
                .H(schedulers.mainScheduler)
                .b0(3)
                .C(ValuePoster(activeCallUi, 0), qi0.e, qi0.c, ae0.INSTANCE)
        )

        // DialPadDigits bus events reach dialPadDigits through EventValuePoster.
        compositeDisposable.a(
            eventBus.stream()
                .x(DialPadDigits::class.java)
                .w(schedulers.mainScheduler)
                .y()
                .C(EventValuePoster(dialPadDigits, 0), qi0.e, qi0.c, ae0.INSTANCE)
        )

        // Utils, MuteCommand and SwitchEvent bus events are joined by xc0.v and handled by
        // CallViewModelConsumer with tag 1.
        compositeDisposable.a(
            xc0.v(
                eventBus.stream().x(Utils::class.java),
                eventBus.stream().x(MuteCommand::class.java),
                eventBus.stream().x(SwitchEvent::class.java)
            ).y()
                .w(schedulers.mainScheduler)
                .y()
                .C(CallViewModelConsumer(this, 1), qi0.e, qi0.c, ae0.INSTANCE)
        )

        compositeDisposable.a(
            eventBus.stream()
                .x(CallEvent::class.java)
                .w(schedulers.mainScheduler)
                .C(ValuePoster(callEvents, 1), qi0.e, qi0.c, ae0.INSTANCE)
        )

        // The three feature checks follow one pattern. A dr observer wraps a handler that holds
        // this view model, is passed to the flag source's b, and is then added to
        // compositeDisposable. PAUSE_RECORDING and WARM_TRANSFER use hasFeature; QUEUE_TRANSFER
        // uses isFeatureEnabled.
        val pauseRecordingObserver = dr<Boolean>(CallViewModelListener(this, 0), qi0.e)
        accountRepository.hasFeature(Feature.PAUSE_RECORDING).b(pauseRecordingObserver)
        compositeDisposable.a(pauseRecordingObserver)

        val warmTransferObserver = dr<Boolean>(CallViewModelHandler(this, 0), qi0.e)
        accountRepository.hasFeature(Feature.WARM_TRANSFER)
            .b(warmTransferObserver)
        compositeDisposable.a(warmTransferObserver)

        val queueTransferObserver = dr<Boolean>(CallViewModelConsumer(this, 0), qi0.e)
        accountRepository.isFeatureEnabled(Feature.QUEUE_TRANSFER)
            .b(queueTransferObserver)
        compositeDisposable.a(queueTransferObserver)

        // Call states and calls from callManager, each with its own mapper, are paired by
        // CallPairCombiner and handled by CallViewModelConsumer with tag 3.
        compositeDisposable.a(
            c71.i(
                j81(callManager.callStates(), LambdaDispatcher.mapper),
                j81(callManager.calls(), MappingFunction.mapper),
                CallPairCombiner.combiner
            )
                .r()
                .S(CallViewModelConsumer(this, 3), qi0.e, qi0.c, qi0.d)
        )

        compositeDisposable.a(
            eventBus.stream()
                .x(ContactMessage::class.java)
                .C(CallViewModelListener(this, 1), qi0.e, qi0.c, ae0.INSTANCE)
        )

        // SwitchEvent is also part of the joined stream above, so each one reaches both handlers;
        // this subscription has no main-scheduler step.
        compositeDisposable.a(
            eventBus.stream()
                .x(SwitchEvent::class.java)
                .C(CallViewModelHandler(this, 1), qi0.e, qi0.c, ae0.INSTANCE)
        )

        // Agent store updates and AgentStatusEvent bus events pass through Function1Fn with tag 1
        // before CallViewModelConsumer with tag 2 gets them.
        compositeDisposable.a(
            he0(xc0.u(agentStore.agentUpdates().u(), eventBus.events().x(AgentStatusEvent::class.java)))
                .q(Function1Fn(this, 1))
                .n()
                .C(CallViewModelConsumer(this, 2), qi0.e, qi0.c, ae0.INSTANCE)
        )
    }
}
