/*
 * Dispatches one of many small call-session callbacks, chosen by the kind code fixed at
 * construction. accept runs side effects: it sets a session flag, hands a notification to
 * CallSessionService, or posts parked-call loader messages. apply maps action and call-state
 * inputs to streams, update objects or handlers. Every branch works through the shared
 * CallSessionImpl owner, using its application context, queues, ticker, call manager and
 * schedulers. Each branch casts obj to the type its kind expects, so a mismatched input throws
 * ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.backend.model.CallDetails;
import com.dorvalin.freshcaller.backend.model.Contact;
import com.dorvalin.freshcaller.backend.model.ParkInfo;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import com.dorvalin.phoneprovider.calls.session.CallSessionService;

import java.util.Objects;
import timber.log.Timber;

/**
 * Implements both ItemConsumer and Converter, so one instance can fill a side-effect slot or a
 * mapping slot, and the same kind value means different things in each.
 */
public final class CallParkingHandler implements ItemConsumer, Converter {
    /**
     * Selects the branch in both methods. accept uses 0, 1 and 2 and treats any other value as the
     * parked case with loader code 3. apply uses 0 through 16 and sends any other value, negative
     * ones included, to the call-queue branch.
     */
    public final int kind;
    /**
     * Session whose state every branch reads or writes; each branch null-checks it first and names
     * it this$0 in the failure message.
     */
    public final CallSessionImpl owner;

    public CallParkingHandler(CallSessionImpl callSessionImpl, int kind) {
        this.kind = kind;
        this.owner = callSessionImpl;
    }

    /**
     * Performs the side effect for this kind. Kind 2 and the default branch share the parked-call
     * logic and differ only in the code passed to ParkingLoaderTask: 2 for kind 2 and 3 for
     * anything else.
     */
    @Override
    public final void accept(Object obj) {
        // Name of the other party shown by the parking loader
        String otherName = null;
        final CallSessionImpl callSessionImpl = this.owner;
        switch (this.kind) {
            case 0: {
                // Stores the emitted flag on the session; a null item fails checkValue before the
                // write happens.
                Boolean it = (Boolean) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkValue(it, "it");
                callSessionImpl.currentFlag = it;
                return;
            }
            case 1: {
                Notification notification = (Notification) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                CallSessionService.Companion companion = CallSessionService.Companion;
                Application context = callSessionImpl.application;
                NullChecks.checkValue(notification, "notification");
                NullChecks.checkParameter(context, "context");
                // Forwards the notification to CallSessionService as an extra on an
                // ACTION_SHOW_NOTIFICATION intent, so the service displays it;
                // ServiceLauncher.start launches it with the application context.
                Intent intent = new Intent(context, CallSessionService.class);
                intent.setAction(CallSessionService.ACTION_SHOW_NOTIFICATION);
                intent.putExtra(CallSessionService.EXTRA_NOTIFICATION, notification);
                ServiceLauncher.start(context, intent);
                return;
            }
            case 2: {
                ValuePair pair = (ValuePair) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                CallActions provider = (CallActions) pair.first;
                CallUpdate update = (CallUpdate) pair.second;
                // Only parked updates post a loader task; any other CallUpdate is dropped with no
                // effect.
                if (update instanceof CallUpdate.Parked) {
                    TaskQueue loaderQueue = callSessionImpl.parkingLoaderQueue;
                    CallDetails details = provider.getCallDetails();
                    // Name of the party on this call, taken from the provider's details; it stays
                    // null when the details or the contact are missing, with no fallback text.
                    String name;
                    Contact contact;
                    if (details != null && (contact = details.contact) != null) {
                        name = contact.name;
                    } else {
                        name = null;
                    }
                    // A Named ref carries the other party's name directly; otherwise the provider
                    // for that call is looked up in callProviders, and its contact name is used
                    // only if every link in the chain exists.
                    if (update.getCall() instanceof CallRef.Named) {
                        otherName = ((CallRef.Named) update.getCall()).contactName;
                    } else {
                        CallActions otherProvider = callSessionImpl.callProviders.findByCall((CallRef) update.getCall());
                        if (otherProvider != null) {
                            CallDetails otherDetails = otherProvider.getCallDetails();
                            if (otherDetails != null) {
                                Contact otherContact = otherDetails.contact;
                                if (otherContact != null) {
                                    otherName = otherContact.name;
                                }
                            }
                        }
                    }
                    // Only the other party gets a fallback: an unresolved parked call shows the
                    // localized unknown-contact string, while name may still be null.
                    if (otherName == null) {
                        otherName = callSessionImpl.application.getString(R.string.call_parking_loader_unknown_contact);
                        NullChecks.checkValue(otherName, "application.getString(R.string.call_parking_loader_unknown_contact)");
                    }
                    // Code 2 marks tasks from this kind; the default branch posts the same task
                    // with 3.
                    loaderQueue.post(new ParkingLoaderTask(name, otherName, 2));
                }
                return;
            }
            // Same name resolution as kind 2, reached by kind 3 or any other value, and it posts
            // code 3.
            default: {
                ValuePair pair = (ValuePair) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                CallActions provider = (CallActions) pair.first;
                CallUpdate update = (CallUpdate) pair.second;
                if (update instanceof CallUpdate.Parked) {
                    TaskQueue loaderQueue = callSessionImpl.parkingLoaderQueue;
                    CallDetails details = provider.getCallDetails();
                    String name;
                    Contact contact;
                    if (details != null && (contact = details.contact) != null) {
                        name = contact.name;
                    } else {
                        name = null;
                    }
                    if (update.getCall() instanceof CallRef.Named) {
                        otherName = ((CallRef.Named) update.getCall()).contactName;
                    } else {
                        CallActions otherProvider = callSessionImpl.callProviders.findByCall((CallRef) update.getCall());
                        if (otherProvider != null) {
                            CallDetails otherDetails = otherProvider.getCallDetails();
                            if (otherDetails != null) {
                                Contact otherContact = otherDetails.contact;
                                if (otherContact != null) {
                                    otherName = otherContact.name;
                                }
                            }
                        }
                    }
                    if (otherName == null) {
                        otherName = callSessionImpl.application.getString(R.string.call_parking_loader_unknown_contact);
                        NullChecks.checkValue(otherName, "application.getString(R.string.call_parking_loader_unknown_contact)");
                    }
                    loaderQueue.post(new ParkingLoaderTask(name, otherName, 3));
                }
                return;
            }
        }
    }

    /**
     * Builds the result for this kind, usually an EventStream but sometimes a plain update or
     * handler object. Many kinds read nothing from their input beyond the null check and use only
     * its type as a trigger.
     */
    @Override
    public final Object apply(Object obj) {
        final CallSessionImpl callSessionImpl = this.owner;
        switch (this.kind) {
            case 0: {
                CallActions provider = (CallActions) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(provider, "provider");
                return new ProviderSessionStream(callSessionImpl, provider);
            }
            case 1: {
                // The integer only passes the null check, so any value yields the active-calls
                // stream mapped by CallActionHandler kind 23.
                Integer it = (Integer) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                EventStream calls = callSessionImpl.callManager.observeActiveCalls();
                CallActionHandler handler = new CallActionHandler(callSessionImpl, 23);
                Objects.requireNonNull(calls);
                return new MappedStream<>(calls, handler);
            }
            case 2: {
                // Ending a call yields a one-item take of the ticker without reading the action's
                // fields; kinds 7, 8, 12 and 16 do the same with their inputs.
                CallSession.Action.UiAction.EndCall it = (CallSession.Action.UiAction.EndCall) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                return callSessionImpl.ticker.take(1L);
            }
            case 3: {
                ValuePair pair = (ValuePair) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(pair, "$dstr$isRecording$errorMessage");
                // errorMessage must be non-null because length() is called on it. For example,
                // (true, "") schedules nothing and returns RecordingResultUpdate(true), while
                // (false, "disk full") also schedules the activity launcher with that message on
                // the background scheduler.
                boolean isRecording = (Boolean) pair.first;
                String errorMessage = (String) pair.second;
                if (errorMessage.length() > 0) {
                    callSessionImpl.schedulerProvider.background().schedule(new LifecycleAwareActivityLauncher(callSessionImpl, errorMessage, 6));
                }
                return new RecordingResultUpdate(isRecording);
            }
            case 4: {
                Boolean hasStartedRecording = (Boolean) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(hasStartedRecording, "hasStartedRecording");
                // A false value schedules StopRecordingHandler kind 0 on the background scheduler;
                // in both cases the same boolean is wrapped in RecordingStateUpdate.
                if (!hasStartedRecording.booleanValue()) {
                    callSessionImpl.schedulerProvider.background().schedule(new StopRecordingHandler(callSessionImpl, 0));
                }
                return new RecordingStateUpdate(hasStartedRecording.booleanValue());
            }
            case 5: {
                CallState.InProgress.CallActionsReady it = (CallState.InProgress.CallActionsReady) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                // Once call actions are ready, the result is the audio manager's audio-state
                // stream.
                return callSessionImpl.callAudioManager.observeAudioState();
            }
            case 6: {
                CallSession.Action.CallAction.AcceptCall callAction = (CallSession.Action.CallAction.AcceptCall) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(callAction, "callAction");
                // Parks the call being answered as INCOMING_ANSWERED, then expands each park
                // result through CallActionHandler kind 22.
                Timber.d("CALL_PARKING ACCEPT CALL EVENT");
                EventStream parked = callSessionImpl.parkCall(callAction.callParams, ParkInfo.ParkType.INCOMING_ANSWERED)
                        .flatMap(new CallActionHandler(callSessionImpl, 22), false, Integer.MAX_VALUE);
                // A kind-2 instance of this class is the onNext side effect, so each parked update
                // posts a loader task with code 2; error and completion get the shared empty
                // handlers.
                CallParkingHandler onNext = new CallParkingHandler(callSessionImpl, 2);
                ItemConsumer<Object> onError = StreamFunctions.EMPTY_CONSUMER;
                StreamAction onComplete = StreamFunctions.EMPTY_ACTION;
                EventStream withSideEffects = parked.doOnEach(onNext, onError, onComplete, onComplete);
                // The side effect runs before filtering, so items that IDENTITY_A drops have still
                // posted their loader task. Items that pass go through autoParkAcceptResult and
                // then ParkedAcceptMapper, which also receives the original accept action.
                IdentityFunction filter = IdentityFunction.IDENTITY_A;
                FilteredStream filtered = new FilteredStream<>(withSideEffects, filter);
                CallActionHandler2 resultMapper = CallActionHandler2.autoParkAcceptResult;
                MappedStream mapped = new MappedStream<>(filtered, resultMapper);
                ParkedAcceptMapper acceptMapper = new ParkedAcceptMapper(callSessionImpl, callAction, 2);
                return new MappedStream<>(mapped, acceptMapper);
            }
            case 7: {
                CallSession.Action.DeviceAction.SilenceRinger it = (CallSession.Action.DeviceAction.SilenceRinger) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                return callSessionImpl.ticker.take(1L);
            }
            case 8: {
                CallState.Done.Finished it = (CallState.Done.Finished) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                return callSessionImpl.ticker.take(1L);
            }
            case 9: {
                CallState.InProgress.Disconnected it = (CallState.InProgress.Disconnected) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                // Returns a handler object bound to the session rather than a stream.
                return new DisconnectedHandler(callSessionImpl);
            }
            case 10: {
                CallState.InProgress.CallActionsReady callState = (CallState.InProgress.CallActionsReady) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(callState, "callState");
                // One ticker item is switched into the SwitchFunction kind-3 stream that carries
                // the ready state and is cut to its first item; DefaultItemStream is given
                // Boolean.FALSE as its default item.
                EventStream switched = callSessionImpl.ticker.take(1L).switchMap(new SwitchFunction(callState, callSessionImpl, 3)).take(1L);
                Boolean defaultItem = Boolean.FALSE;
                Objects.requireNonNull(defaultItem, "defaultItem is null");
                return new DefaultItemStream<>(switched, defaultItem);
            }
            case 11: {
                CallSession.Action.CallAction.ResumeCall resumeCallAction = (CallSession.Action.CallAction.ResumeCall) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(resumeCallAction, "resumeCallAction");
                // Resume parks the call as SWITCH_TO_PARKED and runs a fixed chain:
                // CallParkingStep 22 expansion, DEFAULT_STATE mapping, KIND_20_B dispatch,
                // CallParkingStep 23, the IDENTITY_C filter, autoParkResumeResult, and
                // CallParkingStep 24 last. Each stage takes the previous stage's output, so their
                // order matters.
                EventStream parked = callSessionImpl.parkCall(resumeCallAction.callParams, ParkInfo.ParkType.SWITCH_TO_PARKED).flatMap(new CallParkingStep(callSessionImpl, 22), false, Integer.MAX_VALUE);
                ActionMapper stateMapper = ActionMapper.DEFAULT_STATE;
                MappedStream stateStream = new MappedStream<>(parked, stateMapper);
                TaskDispatcher dispatcher = TaskDispatcher.KIND_20_B;
                DerivedStream dispatched = new DerivedStream<>(stateStream, dispatcher);
                CallParkingStep resumeStep = new CallParkingStep(callSessionImpl, 23);
                MappedStream resumed = new MappedStream<>(dispatched, resumeStep);
                IdentityFunction filter = IdentityFunction.IDENTITY_C;
                FilteredStream filtered = new FilteredStream<>(resumed, filter);
                CallActionHandler2 resultMapper = CallActionHandler2.autoParkResumeResult;
                MappedStream results = new MappedStream<>(filtered, resultMapper);
                CallParkingStep finalStep = new CallParkingStep(callSessionImpl, 24);
                return new MappedStream<>(results, finalStep);
            }
            case 12: {
                CallSession.Action.UiAction.QueueTransfer it = (CallSession.Action.UiAction.QueueTransfer) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                return callSessionImpl.ticker.take(1L);
            }
            case 13: {
                CallSession.Action.UiAction.TransferToAgent action = (CallSession.Action.UiAction.TransferToAgent) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(action, "action");
                // A transfer action turns one ticker item into a dispatch that carries the action:
                // LambdaDispatcher kind 21 here, and RxCallbackDispatcher kind 23 for flows in
                // kind 14.
                EventStream ticks = callSessionImpl.ticker.take(1L);
                LambdaDispatcher dispatcher = new LambdaDispatcher(action, 21);
                return new MappedStream<>(ticks, dispatcher);
            }
            case 14: {
                CallSession.Action.UiAction.TransferToFlow action2 = (CallSession.Action.UiAction.TransferToFlow) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(action2, "action");
                EventStream ticks = callSessionImpl.ticker.take(1L);
                RxCallbackDispatcher dispatcher = new RxCallbackDispatcher(action2, 23);
                return new MappedStream<>(ticks, dispatcher);
            }
            case 15: {
                ValuePair pair = (ValuePair) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(pair, "$dstr$state$provider");
                // The pair is read by position as (transfer status, provider), so swapping its
                // components would fail the casts.
                CallState.InProgress.Transfer.TransferringStatus state = (CallState.InProgress.Transfer.TransferringStatus) pair.first;
                CallActions provider = (CallActions) pair.second;
                return new TransferStateUpdate(state, callSessionImpl, provider);
            }
            case 16: {
                CallSession.Action.UiAction.CancelTransferFlow it = (CallSession.Action.UiAction.CancelTransferFlow) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(it, "it");
                return callSessionImpl.ticker.take(1L);
            }
            default: {
                CallActions callProvider = (CallActions) obj;
                NullChecks.checkParameter(callSessionImpl, "this$0");
                NullChecks.checkParameter(callProvider, "callProvider");
                // Call-queue branch: queue items are filtered by IDENTITY_E, mapped by
                // queuedCountMapper, passed through distinctUntilChanged, then dispatched by
                // PRIMARY_15.
                EventStream queue = callSessionImpl.callManager.observeCallQueue();
                IdentityFunction filter = IdentityFunction.IDENTITY_E;
                Objects.requireNonNull(queue);
                FilteredStream filtered = new FilteredStream<>(queue, filter);
                CallActionHandler2 countMapper = CallActionHandler2.queuedCountMapper;
                EventStream distinct = new MappedStream<>(filtered, countMapper).distinctUntilChanged();
                DispatchingHandler handler = DispatchingHandler.PRIMARY_15;
                EventStream dispatched = new DerivedStream<>(distinct, handler);
                Integer initialCount = 0;
                Boolean initialFlag = Boolean.TRUE;
                // startWith places the pair (0, TRUE) ahead of the queue-derived items, and each
                // item is then expanded by ActiveCallNotificationFactory kind 1, bound to this
                // callProvider.
                return dispatched.startWith(new ValuePair<>(initialCount, initialFlag)).flatMap(new ActiveCallNotificationFactory(callSessionImpl, callProvider, 1), false, Integer.MAX_VALUE);
            }
        }
    }
}
