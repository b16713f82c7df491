/*
 * Turns one input value into the next stage of a call session's reactive pipeline. Which stage is
 * fixed by caseIndex when the object is built. Every branch reads the owner session's shared
 * parts: stateStream, callUiByParams, callingProviderManager, providerSwitcher, eventBus and the
 * account and agent stores. Each branch returns either a new stream stage, a plain value, or Unit
 * after side effects such as switching the active provider and posting ParkEvent. Some branches
 * chain into further steps by building new instances with other indexes: case 3 builds case 21,
 * and case 21 builds index 27, which runs the default branch.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.CallDetails;
import com.dorvalin.freshcaller.backend.model.Contact;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import timber.log.Timber;

/**
 * Groups the stream steps of a call session; caseIndex selects which step runs.
 */
public final class CallParkingStep implements Converter {
    /**
     * Values 0 to 26 pick the matching case in convert. Any other value, such as the 27 built in
     * case 21, falls through to the default branch that handles the parking-enabled flag.
     */
    public final int caseIndex;
    /**
     * The session that supplies the streams, maps, stores and event bus every branch reads. It is
     * final, so one step always works against the same session.
     */
    public final CallSessionImpl owner;

    public CallParkingStep(CallSessionImpl owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    /**
     * The branch casts value to the type its step expects, so value must match caseIndex or the
     * cast throws ClassCastException. Each branch also null-checks the session and its input
     * through Intrinsics, which throws on null before any stream is built.
     */
    @Override
    public final Object convert(Object value) {
        int index = caseIndex;
        // Only case 23 assigns this. It is declared outside the switch so that it starts out null,
        // and that case's unknown-contact fallback depends on the null.
        String callerName = null;
        switch (index) {
            case 0:
                {
                    CallSessionImpl session = owner;
                    Boolean appIsInBackground = (Boolean) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(appIsInBackground, "appIsInBackground");
                    // The background flag is only null-checked and plays no part in the result.
                    // Every emission maps to the stream that stateStream.V builds from a
                    // CallParkingHandler holding the session with index 17.
                    return session.stateStream.V(new CallParkingHandler(session, 17));
                }
            case 1:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$callParams");
                    CallParams callParams = (CallParams) pair.first;
                    // These UI sections are built with empty or null contents. Only callParams and
                    // a few flags are set on the combined ActiveCallUi below, so a call with no
                    // saved UI starts from this blank state.
                    CallSession.CallDetailsUi callDetailsUi = new CallSession.CallDetailsUi(null, null, null, null, null, null, null, null, 255);
                    CallSession.ActiveCallActions activeCallActions = new CallSession.ActiveCallActions(null, null, null, null, null, null, null, null, null, null,
                            false, false, false, false, false, false, null, 131071);
                    CallSession.PostCallActions postCallActions = new CallSession.PostCallActions(null, null, 3);
                    CallSession.TransferUi transferUi = new CallSession.TransferUi(null, null, null, null, null, null, 63);
                    CallSession.ParkingUi parkingUi = new CallSession.ParkingUi(null, null, 3);
                    CallSession.CallRecordingUi recordingUi = new CallSession.CallRecordingUi(null, false, false, 7);
                    Boolean trueValue = Boolean.TRUE;
                    CallSession.ActiveCallUi activeCallUi;
                    // Copies the fresh callDetailsUI with callParams.number passed in. copiedUi
                    // then places that updated details object into a copy of activeCallUi, so the
                    // fallback UI at least shows the call's number.
                    CallSession.CallDetailsUi updatedDetails = CallSession.CallDetailsUi.copy(
                            (activeCallUi = new CallSession.ActiveCallUi(callParams, callDetailsUi, activeCallActions, postCallActions,
                                    transferUi, parkingUi, false, true, recordingUi, trueValue, null)).callDetailsUI,
                            null, null, null, callParams.number, null, null, null, null, 247);
                    CallSession.ActiveCallUi copiedUi = CallSession.ActiveCallUi.copy(activeCallUi, null, updatedDetails, null, null, null, null,
                            false, false, null, null, null, 1917);
                    // A UI already stored for these params takes priority, so a call that returns
                    // keeps its earlier screen state. copiedUi is used only when the map has no
                    // entry, and the log line shows which case applied by printing the saved UI or
                    // null.
                    CallSession.ActiveCallUi savedUi = session.callUiByParams.get(callParams);
                    Timber.i(Intrinsics.stringPlus("CALL_PARKING Using saved UI ", savedUi));
                    CallSession.ActiveCallUi uiToUse = savedUi != null ? savedUi : copiedUi;
                    // callStateSource is passed the io scheduler through U and the computation
                    // scheduler through H before being zipped.
                    c71 stateObservable = session.callStateSource.U(session.schedulerProvider.io())
                            .H(session.schedulerProvider.computation());
                    IdentityFunction identity = IdentityFunction.INSTANCE;
                    FunctionHelpers.ConstantSupplier<CallSession.ActiveCallUi> supplier = new FunctionHelpers.ConstantSupplier<>(uiToUse);
                    // Zips the call-state stream with a constant supplier of the chosen UI, using
                    // IdentityFunction as the combiner.
                    return new SingleZipper<>(stateObservable, supplier, identity);
                }
            case 2:
                {
                    CallSessionImpl session = owner;
                    Iterable calls = (List) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(calls, "calls");
                    // First pass: keeps only calls whose state is CallState.InProgress.PostCall.
                    ArrayList postCallList = new ArrayList<>();
                    for (Object item : calls) {
                        Object callRef;
                        Object callValue = callRef = item;
                        if (((CallRecord) callRef).callState instanceof CallState.InProgress.PostCall) {
                            postCallList.add(callValue);
                        }
                    }
                    // Second pass: looks up each kept call's saved UI and drops calls with no
                    // entry, so the result can be shorter than the filtered list. Example: three
                    // calls, two in PostCall, only one of those with a saved UI, gives a
                    // one-element list. Empty input gives an empty list.
                    ArrayList sessionUis = new ArrayList<>();
                    for (CallRecord record : (ArrayList<CallRecord>) postCallList) {
                        CallSession.ActiveCallUi ui = session.callUiByParams.get(record.callParams);
                        if (ui != null) {
                            sessionUis.add(ui);
                        }
                    }
                    return sessionUis;
                }
            case 3:
                {
                    CallSessionImpl session = owner;
                    Boolean flag = (Boolean) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(flag, "it");
                    // The incoming flag is ignored. The step switches to the CALL_PARKING feature
                    // stream, and each value on that stream is handed to a new step with index 21.
                    Observable3 flowable = session.accountRepository.isFeatureEnabled(Feature.CALL_PARKING);
                    CallParkingStep step = new CallParkingStep(session, 21);
                    Objects.requireNonNull(flowable);
                    return new FlatMapFlowable<>(flowable, step);
                }
            case 4:
                {
                    CallSessionImpl session = owner;
                    List parkedCalls = (List) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(parkedCalls, "parkedCalls");
                    // Combines the providers stream with a CompositeCallback that holds the
                    // parked-call list, so each provider emission is paired with the same list.
                    c71 observable = session.callingProviderManager.observeProviders();
                    CompositeCallback callback = new CompositeCallback(parkedCalls, 14);
                    return new SingleFlatMapper<>(observable, callback);
                }
            case 5:
                {
                    CallSessionImpl session = owner;
                    CallSession.Action.CallAction.StartCall call = (CallSession.Action.CallAction.StartCall) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(call, "callAction");
                    CallSessionRegistry registry = session.callingProviderManager;
                    CallParams callParams = call.callParams;
                    Objects.requireNonNull(registry);
                    Intrinsics.checkNotNullParameter(callParams, "callParams");
                    CallActions provider;
                    // Reuses the provider already in activeCalls for these params. Otherwise it
                    // builds a new call-session component for the params and takes its provider.
                    if (registry.activeCalls.get(callParams) != null) {
                        Object existing = registry.activeCalls.get(callParams);
                        Intrinsics.checkNotNull(existing);
                        provider = (CallActions) existing;
                    } else {
                        provider = ((AppComponentImpl.CallComponentImpl.CallRecordingComponentImpl) registry.callSubComponent.provideCallSession(callParams).build())
                                .providerSupplier.get();
                        // The SwitchRunnable for the new provider is posted to the computation
                        // scheduler rather than run inline. It can therefore run after this method
                        // has already returned the pair.
                        registry.schedulerProvider.computation().scheduleDirect(new SwitchRunnable(registry, callParams, provider, 2));
                    }
                    // Pairs the original StartCall action with its provider so the next stage
                    // receives both together.
                    return new Pair2<>(call, provider);
                }
            case 6:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "recordingAndProviderPair");
                    boolean shouldPause = ((CallSession.Action.UiAction.ToggleRecording) pair.first).shouldPause;
                    Object providerObj = pair.second;
                    Intrinsics.checkNotNullExpressionValue(providerObj, "recordingAndProviderPair.second");
                    CallActions provider = (CallActions) providerObj;
                    Observable3 flowable;
                    // A parked call does not touch recording. It yields a FlowResult of the
                    // requested pause flag and the recording_error text, so the UI can report the
                    // failure.
                    if (provider.getCallState() instanceof CallState.InProgress.Parked) {
                        Boolean pauseFlag = shouldPause;
                        String errorText = session.application.getString(com.dorvalin.freshcaller.R.string.recording_error);
                        Pair2 errorPair = new Pair2<>(pauseFlag, errorText);
                        flowable = new FlowResult(errorPair, 1);
                    } else if (shouldPause) {
                        co completable = provider.pauseRecording();
                        Boolean falseValue = Boolean.FALSE;
                        flowable = completable.p(new Pair2<>(falseValue, "")).andThen(new RecordingToggleMapper(shouldPause, session));
                    } else {
                        co completable = provider.resumeRecording();
                        Boolean trueValue = Boolean.TRUE;
                        flowable = completable.p(new Pair2<>(trueValue, "")).andThen(new RecordingPauseMapper(shouldPause, session));
                    }
                    return flowable;
                }
            case 7:
                {
                    CallSessionImpl session = owner;
                    Boolean hold = (Boolean) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(hold, "hold");
                    // Takes from stateStream through X(1L) and applies ValueMapper index 19 with
                    // the hold flag. startWith(!hold) then puts the opposite value first. Example:
                    // hold true emits false first, then true once the completable part finishes.
                    co completable = session.stateStream.X(1L).y(new ValueMapper(hold, 19));
                    boolean holdValue = hold;
                    return completable.p(holdValue).startWith(!holdValue);
                }
            case 8:
                {
                    CallSessionImpl session = owner;
                    CallActions actions = (CallActions) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(actions, "it");
                    // The provider is only null-checked. The returned ParkedStateFactory depends
                    // on the session alone.
                    return new ParkedStateFactory(session);
                }
            case 9:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "callActionAndProvider");
                    CallActions provider = (CallActions) pair.second;
                    CallSession.Action.CallAction callAction = (CallSession.Action.CallAction) pair.first;
                    Object result;
                    // A null provider means none was found for the call. That branch posts
                    // ParkEvent, logs a warning and schedules TaskRunner index 11 on the ui
                    // scheduler, and it returns the scheduleDirect result instead of Unit.
                    if (provider != null) {
                        Timber.Tree log = Timber.Forest;
                        log.info("CALL_PARKING:  Swapping provider for call " + callAction.getCallParams().number + " ::: " + provider);
                        // Any action other than NoAction must be an AcceptCall, because it is cast
                        // to one here.
                        if (!(callAction instanceof CallSession.Action.CallAction.NoAction)) {
                            CallParams.IncomingCallParams params = ((CallSession.Action.CallAction.AcceptCall) callAction).callParams;
                            // Callback agent legs, meaning type agent_leg with isCallback set, are
                            // hung up instead of accepted. Either way, the switcher then moves to
                            // this provider and ParkEvent is posted, in that order.
                            if (Intrinsics.areEqual(params.type, "agent_leg") && params.isCallback) {
                                provider.hangup();
                            } else {
                                log.info(Intrinsics.stringPlus("CALL_PARKING Accepting call ", provider.getParkInfo().number));
                                provider.accept();
                            }
                            session.providerSwitcher.switchTo(provider);
                            session.eventBus.post(ParkEvent.INSTANCE);
                        } else {
                            session.eventBus.post(ParkEvent.INSTANCE);
                            log.debug("CALL_PARKING Unable to swap calling provider, because current call cannot be parked.");
                        }
                        result = Unit.INSTANCE;
                    } else {
                        session.eventBus.post(ParkEvent.INSTANCE);
                        Timber.w("Unable to accept the call. Provider not found. (Possibly call may have already ended)");
                        result = session.schedulerProvider.ui().scheduleDirect(new TaskRunner(session, 11));
                        Intrinsics.checkNotNullExpressionValue(result,
                                "{\n                    eventBus.postEvent(CallSwitchingComplete)\n                    Timber.w(\"Unable to accept the call. Provider not found. (Possibly call may have already ended)\")\n                    //Calling provider not found. Probably because while parking any previous call, the ringing call has already ended.\n                    schedulerProvider.ui.scheduleDirect {\n                        showFreshcallerToast(application, R.string.accept_call_failed, duration = Toast.LENGTH_SHORT)\n                    }\n                }");
                    }
                    return result;
                }
            case 10:
                {
                    CallSessionImpl session = owner;
                    String digits = (String) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(digits, "digits");
                    // Like cases 14, 17, 19 and 22, this chains stateStream.X(1L) with a mapper
                    // that holds the incoming value. Here ValueMapper index 21 carries the dialed
                    // digits.
                    c71 observable = session.stateStream.X(1L);
                    ValueMapper mapper = new ValueMapper(digits, 21);
                    return new ObservableChain<>(observable, mapper);
                }
            case 11:
                {
                    CallSessionImpl session = owner;
                    wz1 activeAndPending = (wz1) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(activeAndPending, "activeAndPendingCalls");
                    // Hands both the active and pending calls and the session to
                    // ActiveCallsObserver.
                    return new ActiveCallsObserver(activeAndPending, session);
                }
            case 12:
                {
                    CallSessionImpl session = owner;
                    CallState.InProgress.Callback callback = (CallState.InProgress.Callback) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(callback, "it");
                    // The callback state is only null-checked. Every input maps to the call
                    // manager's event stream, converted with toObservable.
                    return session.callManager.getEvents().toObservable();
                }
            case 13:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$provider$callState");
                    CallActions actions = (CallActions) pair.first;
                    CallState callState = (CallState) pair.second;
                    // The input pair is (provider, state). Both go, together with the session,
                    // into CallStateReducer.
                    return new CallStateReducer(actions, callState, session);
                }
            case 14:
                {
                    CallSessionImpl session = owner;
                    CallState.Done.ConnectingError error = (CallState.Done.ConnectingError) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(error, "it");
                    c71 observable = session.stateStream.X(1L);
                    // The error value is not passed on. Every connecting error uses the shared
                    // PROVIDER_DEFAULT mapper.
                    CallActionMapper mapper = CallActionMapper.PROVIDER_DEFAULT;
                    return new ObservableChain<>(observable, mapper);
                }
            case 15:
                {
                    CallSessionImpl session = owner;
                    CallState.InProgress.CallActionsReady ready = (CallState.InProgress.CallActionsReady) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(ready, "it");
                    // Cases 15, 16, 18 and 20 ignore their input and all return stateStream.X(1L)
                    // as it is.
                    return session.stateStream.X(1L);
                }
            case 16:
                {
                    CallSessionImpl session = owner;
                    CallSession.Action.UiAction.PostCallComplete complete = (CallSession.Action.UiAction.PostCallComplete) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(complete, "it");
                    return session.stateStream.X(1L);
                }
            case 17:
                {
                    CallSessionImpl session = owner;
                    CallSession.Action action = (CallSession.Action) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(action, "action");
                    c71 observable = session.stateStream.X(1L);
                    // ActionMapper index 3 receives both the action and the session.
                    ActionMapper mapper = new ActionMapper(action, session, 3);
                    return new ObservableChain<>(observable, mapper);
                }
            case 18:
                {
                    CallSessionImpl session = owner;
                    CallSession.Action.UiAction.RetryTransfer transfer = (CallSession.Action.UiAction.RetryTransfer) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(transfer, "it");
                    return session.stateStream.X(1L);
                }
            case 19:
                {
                    CallSessionImpl session = owner;
                    CallState.InProgress.Transfer.TransferringStatus status = (CallState.InProgress.Transfer.TransferringStatus) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(status, "state");
                    c71 observable = session.stateStream.X(1L);
                    // ValueMapper index 22 carries the transfer status onto the state stream.
                    ValueMapper mapper = new ValueMapper(status, 22);
                    return new ObservableChain<>(observable, mapper);
                }
            case 20:
                {
                    CallSessionImpl session = owner;
                    CallSession.Action.UiAction.DismissTransferFlow flow = (CallSession.Action.UiAction.DismissTransferFlow) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(flow, "it");
                    return session.stateStream.X(1L);
                }
            case 21:
                {
                    CallSessionImpl session = owner;
                    Boolean accountHasCallParking = (Boolean) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(accountHasCallParking, "accountHasCallParking");
                    FlatMapFlowable flatMap;
                    // Accounts with call parking follow hasCallParking into CallActionHandler
                    // index 25. Other accounts follow agentStore.getParkingEnabled into a new step
                    // with index 27, which convert runs through its default branch.
                    if (accountHasCallParking) {
                        Observable3 flowable = session.accountRepository.hasCallParking();
                        CallActionHandler handler = new CallActionHandler(session, 25);
                        Objects.requireNonNull(flowable);
                        flatMap = new FlatMapFlowable<>(flowable, handler);
                    } else {
                        Observable3 flowable = session.agentStore.getParkingEnabled();
                        CallParkingStep step = new CallParkingStep(session, 27);
                        Objects.requireNonNull(flowable);
                        flatMap = new FlatMapFlowable<>(flowable, step);
                    }
                    return flatMap;
                }
            case 22:
                {
                    CallSessionImpl session = owner;
                    Resource result = (Resource) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(result, "result");
                    c71 observable = session.stateStream.X(1L);
                    // SwitchResultMapper index 1 carries the switch result onto the state stream.
                    SwitchResultMapper mapper = new SwitchResultMapper(result, 1);
                    return new ObservableChain<>(observable, mapper);
                }
            case 23:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "it");
                    // The input has the shape ((provider, result), flag), so the provider and the
                    // result sit in the inner pair.
                    Object resultObj = ((Pair2) pair.first).second;
                    Intrinsics.checkNotNullExpressionValue(resultObj, "it.first.second");
                    Resource result = (Resource) resultObj;
                    boolean booleanValue = (Boolean) pair.second;
                    Object providerObj = ((Pair2) pair.first).first;
                    Intrinsics.checkNotNullExpressionValue(providerObj, "it.first.first");
                    CallActions provider = (CallActions) providerObj;
                    // Loading posts CallSwitching with the current provider's contact name and the
                    // target call's name. Success posts only when the flag is true, and it leaves
                    // the first name null. Any other result posts nothing.
                    if (result instanceof Loading) {
                        EventBus2 eventBus = session.eventBus;
                        CallDetails details = provider.getCallDetails();
                        String name;
                        Contact contact;
                        if (details != null && (contact = details.contact) != null) {
                            name = contact.name;
                        } else {
                            name = null;
                        }
                        // An incoming target call carries callerName directly. Other calls look up
                        // their provider and use its contact name, and a null at any step leaves
                        // callerName null.
                        if (result.getCallParams() instanceof CallParams.IncomingCallParams) {
                            callerName = ((CallParams.IncomingCallParams) result.getCallParams()).callerName;
                        } else {
                            CallActions providerLookup = session.callingProviderManager.getCallSession((CallParams) result.getCallParams());
                            if (providerLookup != null) {
                                CallDetails providerDetails = providerLookup.getCallDetails();
                                if (providerDetails != null) {
                                    Contact providerContact = providerDetails.contact;
                                    if (providerContact != null) {
                                        callerName = providerContact.name;
                                    }
                                }
                            }
                        }
                        // Example: an outgoing target whose provider has no contact falls back to
                        // the call_parking_loader_unknown_contact string.
                        if (callerName == null) {
                            callerName = session.application.getString(com.dorvalin.freshcaller.R.string.call_parking_loader_unknown_contact);
                            Intrinsics.checkNotNullExpressionValue(callerName, "application.getString(R.string.call_parking_loader_unknown_contact)");
                        }
                        eventBus.post(new CallSwitching(name, callerName, 1));
                    } else if (result instanceof Success2 && booleanValue) {
                        EventBus2 eventBus = session.eventBus;
                        String contactName;
                        // Follows the same name lookup and unknown-contact fallback as the Loading
                        // branch.
                        if (result.getCallParams() instanceof CallParams.IncomingCallParams) {
                            contactName = ((CallParams.IncomingCallParams) result.getCallParams()).callerName;
                        } else {
                            CallActions providerLookup = session.callingProviderManager.getCallSession((CallParams) result.getCallParams());
                            if (providerLookup != null) {
                                CallDetails details = providerLookup.getCallDetails();
                                if (details != null) {
                                    Contact contact = details.contact;
                                    if (contact != null) {
                                        contactName = contact.name;
                                    } else {
                                        contactName = null;
                                    }
                                } else {
                                    contactName = null;
                                }
                            } else {
                                contactName = null;
                            }
                        }
                        if (contactName == null) {
                            contactName = session.application.getString(com.dorvalin.freshcaller.R.string.call_parking_loader_unknown_contact);
                            Intrinsics.checkNotNullExpressionValue(contactName, "application.getString(R.string.call_parking_loader_unknown_contact)");
                        }
                        eventBus.post(new CallSwitching(null, contactName, 1));
                    }
                    // Always returns the inner (provider, result) pair unchanged. This step
                    // therefore only adds events and never alters the stream's data.
                    return (Pair2) pair.first;
                }
            case 24:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$shouldProceed$swapCallParams");
                    boolean shouldProceed = (Boolean) pair.first;
                    CallParams callParams = (CallParams) pair.second;
                    // A false shouldProceed only posts ParkEvent. A true value with a provider
                    // switches to it and then calls resume, and that path posts no ParkEvent. With
                    // no provider, it logs an error Throwable and posts ParkEvent.
                    if (shouldProceed) {
                        Timber.Tree log = Timber.Forest;
                        log.info(Intrinsics.stringPlus("CALL_PARKING: Call to be resumed emitted ", callParams.number));
                        CallActions provider = session.callingProviderManager.getCallSession(callParams);
                        if (provider != null) {
                            log.info("CALL_PARKING Emitting resumed provider " + provider + " for call " + callParams.number);
                            // The switch happens before resume, so the switcher already points at
                            // this provider when it resumes.
                            session.providerSwitcher.switchTo(provider);
                            provider.resume();
                        } else {
                            String message = Intrinsics.stringPlus("Unable to resume call. Provider null for call ", callParams);
                            log.error(new Throwable(message));
                            session.eventBus.post(ParkEvent.INSTANCE);
                        }
                    } else {
                        session.eventBus.post(ParkEvent.INSTANCE);
                    }
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    CallSessionImpl session = owner;
                    Pair2 pair = (Pair2) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "$dstr$shouldProceed$swapCallParams");
                    boolean shouldProceed = (Boolean) pair.first;
                    CallParams callParams = (CallParams) pair.second;
                    // Unlike case 24, the provider is switched to but not resumed. ParkEvent is
                    // posted on every path, whether or not shouldProceed is true and whether or
                    // not a provider exists.
                    if (shouldProceed) {
                        Timber.Tree log = Timber.Forest;
                        log.info(Intrinsics.stringPlus("CALL_PARKING: Filtered call emitted ", callParams.number));
                        CallActions provider = session.callingProviderManager.getCallSession(callParams);
                        if (provider != null) {
                            log.info("CALL_PARKING Emitting view provider " + provider + " for call " + callParams.number);
                            session.providerSwitcher.switchTo(provider);
                        } else {
                            String message = Intrinsics.stringPlus("Unable to view call. Provider null for call ", callParams);
                            log.error(new Throwable(message));
                        }
                    }
                    session.eventBus.post(ParkEvent.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    CallSessionImpl session = owner;
                    List calls = (List) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(calls, "calls");
                    // Each call list is joined with the parking-status stream through
                    // RxCallbackDispatcher index 26, and the result is collected into a list with
                    // toList.
                    Observable3 flowable = session.agentStore.observeParkingStatus();
                    RxCallbackDispatcher dispatcher = new RxCallbackDispatcher(calls, 26);
                    Objects.requireNonNull(flowable);
                    return new FlowableAsList<>(flowable, dispatcher).toList();
                }
            default:
                {
                    CallSessionImpl session = owner;
                    Boolean enabled = (Boolean) value;
                    Intrinsics.checkNotNullParameter(session, "this$0");
                    Intrinsics.checkNotNullParameter(enabled, "currentlyParkingEnabled");
                    // When parking is on, it is switched off through setEnabled(false), then
                    // concatenated with c71.D(TRUE). When parking is off, the store is not touched
                    // and c71.D(FALSE) is returned. Either way, the Boolean passed to D matches
                    // the incoming enabled value.
                    return enabled.booleanValue()
                            ? session.agentStore.setEnabled(false).concatWith(c71.D(Boolean.TRUE))
                            : c71.D(Boolean.FALSE);
                }
        }
    }
}
