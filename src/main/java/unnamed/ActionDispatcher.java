/*
 * Bundles two captured arguments and a kind code into one object that can stand in for several
 * callback interfaces. Each interface method casts primaryArg and secondaryArg to the types it
 * expects, so an instance works only for the method its constructor arguments were chosen for.
 * Only subscribe(Emitter2) reads kind, using it to pick one of four backend requests. The other
 * methods start a Twilio call, check whether stored events exist for a context, launch a review
 * flow, record dropped-event counts, save a remote-config fetch status, and decide whether an
 * incoming call must wait.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.dorvalin.freshcaller.backend.model.Calls;
import com.dorvalin.freshcaller.backend.model.Feedback;
import com.dorvalin.freshcaller.backend.model.SubmitFeedbackResponse;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.squareup.wire.ProtoAdapter;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import melbevia.Melbevia;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ActionDispatcher implements EmitterSubscriber, CompletionListener2, Filter, CompletionSubscriber, Resolver.Supplier, EventStore.Query, TaskContinuation {
    /**
     * Read only by subscribe(Emitter2): 0 validates a domain, 1 checks a feature, 2 loads recent
     * calls for a contact, and any other value submits feedback.
     */
    public final int kind;
    /**
     * Each interface method casts these to different types, so calling a method whose types don't
     * match the constructor arguments fails with ClassCastException.
     */
    public final Object primaryArg;
    public final Object secondaryArg;

    public ActionDispatcher(final Object primaryArg, final Object secondaryArg, final int kind) {
        this.kind = kind;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
    }

    /**
     * Starts an outgoing Twilio call from the captured OutgoingCallRequest. deliveryCallback goes
     * into the TwilioCallListener, so the call's outcome reaches the completion emitter through
     * that listener rather than through a return value.
     */
    @Override
    public void subscribe(final CompletionEmitter deliveryCallback) {
        final OutgoingCallRequest preCallParams = (OutgoingCallRequest)this.primaryArg;
        final TwilioCallingProvider twilioProvider = (TwilioCallingProvider)this.secondaryArg;
        Intrinsics.checkNotNullParameter(preCallParams, "$preCallParams");
        Intrinsics.checkNotNullParameter(twilioProvider, "");
        final Map<String, String> params = preCallParams.params;
        // A missing or empty agent entry is only logged, and the connect still goes ahead. For
        // example, params with no agent key or with agent mapped to "" log the warning, while
        // agent mapped to "u1" does not.
        if (params.containsKey("agent")) {
            final CharSequence value = params.get("agent");
            if (value == null || value.length() == 0) {
                Timber.w(Intrinsics.stringPlus("Empty user id sent to Twilio connect api. Twilio params : ", preCallParams));
            }
        }
        else {
            Timber.w(Intrinsics.stringPlus("Empty user id sent to Twilio connect api. Twilio params : ", preCallParams));
        }
        // The access token sets up the connection, and every request param, including call_id, is
        // passed along with it.
        final ConnectOptions.Builder builder = new ConnectOptions.Builder(preCallParams.accessToken);
        builder.params(preCallParams.params);
        final ConnectOptions build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(preCallParams.accessToken)\n                    .apply {\n                        this.params(preCallParams.params)\n                    }.build()");
        Timber.i(Intrinsics.stringPlus("Connecting Twilio ", preCallParams.params.get("call_id")));
        Voice.connect(twilioProvider.application, build, new TwilioCallListener(twilioProvider, deliveryCallback));
    }

    /**
     * Returns FALSE when the context has no id in the given database. Otherwise it returns whether
     * any events row references that id, read through CursorReaders.HAS_ROW, with LIMIT 1 stopping
     * at the first match.
     */
    @Override
    public Object apply(final Object o) {
        final EventStore eventStore = (EventStore)this.primaryArg;
        final EventContext eventContext = (EventContext)this.secondaryArg;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
        final StoreCodec codec = EventStore.CODEC;
        final Long contextId = eventStore.getContextId(sqLiteDatabase, eventContext);
        if (contextId == null) {
            return Boolean.FALSE;
        }
        return (Boolean) EventStore.withCursor(eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] { contextId.toString() }), CursorReaders.HAS_ROW);
    }

    /**
     * Handles the review-info request. A success with a non-null ReviewDetails launches the review
     * flow from the fragment's activity, a success with a null result does nothing, and a failure
     * is only logged at debug level.
     */
    @Override
    public void onComplete(final TaskHandle request) {
        final MainHandlerHolder reviewManager = (MainHandlerHolder)this.primaryArg;
        final HomeFragment homeFragment = (HomeFragment)this.secondaryArg;
        final HomeFragment nullHome = HomeFragment.NULL_HOME;
        Intrinsics.checkNotNullParameter(reviewManager, "$reviewManager");
        Intrinsics.checkNotNullParameter(homeFragment, "");
        Intrinsics.checkNotNullParameter(request, "request");
        if (request.isSuccessful()) {
            final ReviewDetails reviewInfo = (ReviewDetails)request.getResult();
            if (reviewInfo != null) {
                final Activity activity = homeFragment.requireActivity();
                final TaskHandle reviewFlow;
                // A skipped review yields an already completed task with a null result, so the
                // listener attached at the end still runs.
                if (reviewInfo.isSkipped()) {
                    reviewFlow = TaskHandles.forResult(null);
                }
                else {
                    // Otherwise PlayCoreDialogWrapperActivity is started with three extras: the
                    // confirmation intent, the current system UI visibility flags, and a result
                    // receiver built from reviewManager.handler and a fresh task source whose task
                    // becomes reviewFlow.
                    final Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    final TaskHandleSource taskSource = new TaskHandleSource<>();
                    intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, taskSource));
                    activity.startActivity(intent);
                    reviewFlow = taskSource.task;
                }
                Intrinsics.checkNotNullExpressionValue(reviewFlow, "reviewManager.launchReviewFlow(requireActivity(), reviewInfo)");
                // CallbackDispatcher2 with code 4 is attached to whichever task either branch
                // produced, and is given the fragment.
                reviewFlow.addOnCompleteListener(new CallbackDispatcher2(homeFragment, 4));
            }
        }
        else {
            Timber.d(String.valueOf(request.getException()));
        }
    }

    /**
     * Records every droppedCounts entry, a String key mapped to an Integer count, in the metrics
     * store under the INVALID_PAYLOD reason, and always returns null. Example: an entry mapping
     * "k" to 3 records 3 drops for "k".
     */
    @Override
    public Object get() {
        final AppServices appServices = (AppServices)this.primaryArg;
        final Map droppedCounts = (Map)this.secondaryArg;
        Objects.requireNonNull(appServices);
        for (final Map.Entry entry : (Set<Map.Entry>) droppedCounts.entrySet()) {
            appServices.metricsStore.recordDropped(((Integer) entry.getValue()).intValue(), ((DroppedEvent.Reason)null).INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }

    /**
     * Stores the outcome of a fetch and returns fetchTask unchanged so later continuations see the
     * same task. Success writes status -1 and the fetch time,
     * FirebaseRemoteConfigFetchThrottledException writes 2, and any other exception writes 1. A
     * failed task with no exception writes nothing.
     */
    @Override
    public Object then(final TaskHandle fetchTask) {
        final com.google.firebase.remoteconfig.internal.a fetchHandler = (com.google.firebase.remoteconfig.internal.a)this.primaryArg;
        final Date date = (Date)this.secondaryArg;
        final int[] retryIntervals = com.google.firebase.remoteconfig.internal.a.j;
        Objects.requireNonNull(fetchHandler);
        com.google.firebase.remoteconfig.internal.b metadata;
        if (fetchTask.isSuccessful()) {
            metadata = fetchHandler.g;
            // Each edit holds the monitor of field b, so it is serialized with any other code that
            // locks the same object.
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        }
        else {
            final Exception exception = fetchTask.getException();
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    metadata = fetchHandler.g;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                }
                else {
                    metadata = fetchHandler.g;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        return fetchTask;
    }

    /**
     * Starts one asynchronous Melbevia request chosen by kind and connects its result and error
     * paths to emitter2. In every branch the error path is built by
     * ResponseCallbacksKt.errorCallback from the emitter and the owner's eventBus.
     */
    @Override
    public void subscribe(final Emitter2 emitter2) {
        switch (this.kind) {
            default: {
                final Feedback feedback = (Feedback)this.primaryArg;
                final FeedbackSubmitter2 feedbackSubmitter2 = (FeedbackSubmitter2)this.secondaryArg;
                Intrinsics.checkNotNullParameter(feedback, "$feedback");
                Intrinsics.checkNotNullParameter(feedbackSubmitter2, "");
                Intrinsics.checkNotNullParameter(emitter2, "emitter");
                // The feedback is sent as its encoded bytes, and the response side is given the
                // emitter together with the SubmitFeedbackResponse adapter.
                final byte[] encode = feedback.encode();
                final ProtoAdapter<SubmitFeedbackResponse> adapter = SubmitFeedbackResponse.ADAPTER;
                Intrinsics.checkNotNullExpressionValue(adapter, "ADAPTER");
                final DecodingCallback responseCallback = new DecodingCallback(emitter2, adapter);
                final ClientCallback responseForwarder = new ClientCallback(responseCallback, 7);
                final ErrorHandler errorHandler = ResponseCallbacksKt.errorCallback(emitter2, feedbackSubmitter2.eventBus);
                Melbevia.submitFeedback(encode, responseForwarder, new FeedbackErrorCallback(errorHandler, 0));
                break;
            }
            case 2: {
                final String str = (String)this.primaryArg;
                final FreshcallerApiClient client = (FreshcallerApiClient)this.secondaryArg;
                Intrinsics.checkNotNullParameter(str, "$contactId");
                Intrinsics.checkNotNullParameter(client, "");
                Intrinsics.checkNotNullParameter(emitter2, "emitter");
                final ProtoAdapter<Calls> adapter2 = Calls.ADAPTER;
                Intrinsics.checkNotNullExpressionValue(adapter2, "ADAPTER");
                final DecodingCallback responseCallback2 = new DecodingCallback(emitter2, adapter2);
                final RecentCallsCallback responseForwarder2 = new RecentCallsCallback(responseCallback2, 4);
                final ErrorHandler errorHandler2 = ResponseCallbacksKt.errorCallback(emitter2, client.eventBus);
                // The contact id is sent as given, and the response side pairs the emitter with
                // the Calls adapter.
                Melbevia.getRecentCallsForContact(str, responseForwarder2, new ClientCallback(errorHandler2, 6));
                break;
            }
            case 1: {
                final Feature feature = (Feature)this.primaryArg;
                final ApiSession apiSession = (ApiSession)this.secondaryArg;
                Intrinsics.checkNotNullParameter(feature, "$feature");
                Intrinsics.checkNotNullParameter(apiSession, "");
                Intrinsics.checkNotNullParameter(emitter2, "emitter");
                // Feature.PRIMITIVE is answered locally with Success(true) and makes no backend
                // call; every other feature is looked up by its key. The local path casts emitter2
                // to SingleCreator.SafeEmitter, so it requires that type.
                if (feature == Feature.PRIMITIVE) {
                    ((SingleCreator.SafeEmitter) emitter2).emitSuccess(new Success(Boolean.TRUE));
                    break;
                }
                final String key = feature.key;
                final SuccessCallback successCallback = new SuccessCallback(emitter2);
                final ErrorCallback errorCallback = new ErrorCallback(successCallback, 3);
                final ErrorHandler errorHandler3 = ResponseCallbacksKt.errorCallback(emitter2, apiSession.eventBus);
                Melbevia.hasFeature(key, errorCallback, new ResponseForwarder(errorHandler3, 2));
                break;
            }
            case 0: {
                final String str2 = (String)this.primaryArg;
                final ApiSession apiSession2 = (ApiSession)this.secondaryArg;
                Intrinsics.checkNotNullParameter(str2, "$domain");
                Intrinsics.checkNotNullParameter(apiSession2, "");
                Intrinsics.checkNotNullParameter(emitter2, "emitter");
                final SuccessCallback successCallback2 = new SuccessCallback(emitter2);
                final ErrorCallback errorCallback2 = new ErrorCallback(successCallback2, 1);
                final ErrorHandler errorHandler4 = ResponseCallbacksKt.errorCallback(emitter2, apiSession2.eventBus);
                // The domain string is passed to validateDomain unchanged.
                Melbevia.validateDomain(str2, errorCallback2, new ResponseForwarder(errorHandler4, 1));
                break;
            }
        }
    }

    /**
     * Returns true when activeCalls maps the captured callParams to a CallState.Queued state, or
     * when pendingIncomingCallStack holds any items. Example: an empty stack with a Queued entry
     * gives true, and an empty stack with an absent or non-Queued entry gives false.
     */
    @Override
    public boolean test(final Object o) {
        final CallManagerImpl callManagerImpl = (CallManagerImpl)this.primaryArg;
        final CallParams.IncomingCallParams incomingCallParams = (CallParams.IncomingCallParams)this.secondaryArg;
        final CallParams.IncomingCallParams candidateParams = (CallParams.IncomingCallParams)o;
        Intrinsics.checkNotNullParameter(callManagerImpl, "");
        Intrinsics.checkNotNullParameter(incomingCallParams, "$callParams");
        Intrinsics.checkNotNullParameter(candidateParams, "");
        return (callManagerImpl.activeCalls.containsKey(incomingCallParams) && callManagerImpl.activeCalls.get(incomingCallParams) instanceof CallState.Queued) || callManagerImpl.pendingIncomingCallStack.items.size() > 0;
    }
}
