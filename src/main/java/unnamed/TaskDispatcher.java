/*
 * Packs many single-method callbacks into one class: each instance carries an integer kind fixed
 * at construction, and each interface method switches on that kind to pick its behaviour. Because
 * the same kind value selects unrelated work in different methods, a constant is meaningful only
 * for the interface it is handed to. The static constants are prebuilt instances, and several hold
 * the same kind, so they behave identically. The methods do not call each other; the lazily
 * created FlagReader instance is the only state reached beyond the argument passed in.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import androidx.lifecycle.Lifecycle;

import com.dorvalin.freshcaller.backend.model.Company;
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment;
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import timber.log.Timber;

public final class TaskDispatcher implements ComponentCreator, PairCombiner, ValueMapper, EmitterSource, TripleCombiner, ItemFilter, EventStore.CursorFunction, VersionComponent.Extractor, DeferredValue.Handler, ReportJson.Parser, ResultListener {
    /**
     * Kind is the only field, so constants with equal kinds, such as KIND_0_A and KIND_0_D, act
     * the same in every method; the suffix letter groups constants, not behaviour.
     */
    public static final TaskDispatcher KIND_0_A = new TaskDispatcher(0);
    public static final TaskDispatcher KIND_1_A = new TaskDispatcher(1);
    public static final TaskDispatcher KIND_2_A = new TaskDispatcher(2);
    public static final TaskDispatcher KIND_0_B = new TaskDispatcher(0);
    public static final TaskDispatcher KIND_1_B = new TaskDispatcher(1);
    public static final TaskDispatcher KIND_2_B = new TaskDispatcher(2);
    public static final TaskDispatcher KIND_3_B = new TaskDispatcher(3);
    public static final TaskDispatcher KIND_4_B = new TaskDispatcher(4);
    public static final TaskDispatcher KIND_5_B = new TaskDispatcher(5);
    public static final TaskDispatcher KIND_6_B = new TaskDispatcher(6);
    public static final TaskDispatcher KIND_7_B = new TaskDispatcher(7);
    public static final TaskDispatcher KIND_8_B = new TaskDispatcher(8);
    public static final TaskDispatcher KIND_9_B = new TaskDispatcher(9);
    public static final TaskDispatcher KIND_10_B = new TaskDispatcher(10);
    public static final TaskDispatcher KIND_11_B = new TaskDispatcher(11);
    public static final TaskDispatcher KIND_12_B = new TaskDispatcher(12);
    public static final TaskDispatcher KIND_13_B = new TaskDispatcher(13);
    public static final TaskDispatcher KIND_14_B = new TaskDispatcher(14);
    public static final TaskDispatcher KIND_15_B = new TaskDispatcher(15);
    public static final TaskDispatcher KIND_16_B = new TaskDispatcher(16);
    public static final TaskDispatcher KIND_17_B = new TaskDispatcher(17);
    public static final TaskDispatcher KIND_18_B = new TaskDispatcher(18);
    public static final TaskDispatcher KIND_19_B = new TaskDispatcher(19);
    public static final TaskDispatcher KIND_20_B = new TaskDispatcher(20);
    public static final TaskDispatcher KIND_21_B = new TaskDispatcher(21);
    public static final TaskDispatcher KIND_22_B = new TaskDispatcher(22);
    public static final TaskDispatcher KIND_24_B = new TaskDispatcher(24);
    public static final TaskDispatcher KIND_25_B = new TaskDispatcher(25);
    public static final TaskDispatcher KIND_26_B = new TaskDispatcher(26);
    public static final TaskDispatcher KIND_27_B = new TaskDispatcher(27);
    public static final TaskDispatcher KIND_28_B = new TaskDispatcher(28);
    public static final TaskDispatcher KIND_29_B = new TaskDispatcher(29);
    public static final TaskDispatcher KIND_0_C = new TaskDispatcher(0);
    public static final TaskDispatcher KIND_1_C = new TaskDispatcher(1);
    public static final TaskDispatcher KIND_2_C = new TaskDispatcher(2);
    public static final TaskDispatcher KIND_0_D = new TaskDispatcher(0);
    public static final TaskDispatcher KIND_1_D = new TaskDispatcher(1);
    public static final TaskDispatcher KIND_2_D = new TaskDispatcher(2);
    public static final TaskDispatcher KIND_3_D = new TaskDispatcher(3);
    public static final TaskDispatcher KIND_4_D = new TaskDispatcher(4);
    public static final TaskDispatcher KIND_5_D = new TaskDispatcher(5);
    public static final TaskDispatcher KIND_6_D = new TaskDispatcher(6);
    public static final TaskDispatcher KIND_7_D = new TaskDispatcher(7);
    public static final TaskDispatcher KIND_8_D = new TaskDispatcher(8);
    public static final TaskDispatcher KIND_9_D = new TaskDispatcher(9);
    public static final TaskDispatcher KIND_10_D = new TaskDispatcher(10);
    public static final TaskDispatcher KIND_11_D = new TaskDispatcher(11);
    public static final TaskDispatcher KIND_12_D = new TaskDispatcher(12);
    public static final TaskDispatcher KIND_13_D = new TaskDispatcher(13);
    public static final TaskDispatcher KIND_14_D = new TaskDispatcher(14);
    public static final TaskDispatcher KIND_15_D = new TaskDispatcher(15);
    /**
     * Selects the branch in each method. A kind with no case of its own in a method falls to that
     * method's default branch.
     */
    public final int kind;

    public TaskDispatcher(int n) {
        this.kind = n;
    }

    /**
     * Kind 0 delegates to ReportJson.parseElement, kind 1 parses a filename and contents object
     * inline, and every other kind delegates to ReportJson.parseEntry.
     */
    @Override
    public Object readJson(JsonReader jsonReader) throws IOException {
        int n = this.kind;
        if (n != 0) {
            if (n != 1) {
                return ReportJson.parseEntry(jsonReader);
            }
            ReportEncoder encoder = ReportJson.ENCODER;
            // Expects a JSON object. Keys other than filename and contents are skipped, and a
            // repeated key overwrites the earlier value.
            jsonReader.beginObject();
            String filename = null;
            byte[] contents = null;
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // Acts as a null check on the key before equals is called on it.
                name.getClass();
                if (name.equals("filename")) {
                    filename = jsonReader.nextString();
                    if (filename == null) {
                        throw new NullPointerException("Null filename");
                    }
                    continue;
                }
                if (name.equals("contents")) {
                    // Decodes with flag 2, Base64.NO_WRAP. Malformed Base64 makes decode throw
                    // IllegalArgumentException rather than return null.
                    contents = Base64.decode(jsonReader.nextString(), 2);
                    if (contents == null) {
                        throw new NullPointerException("Null contents");
                    }
                    continue;
                }
                jsonReader.skipValue();
            }
            jsonReader.endObject();
            // Collects every missing field before failing. For example, an empty object {} gives
            // "Missing required properties: filename contents", and an object with only filename
            // gives "Missing required properties: contents".
            String missing = filename == null ? " filename" : "";
            if (contents == null) {
                missing = missing + " contents";
            }
            if (missing.isEmpty()) return new FilePayload(filename, contents, null);
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return ReportJson.parseElement(jsonReader);
    }

    @Override
    public String resolveInstallSource(Object object) {
        switch (this.kind) {
            case 27: {
                ApplicationInfo applicationInfo = ((Context) object).getApplicationInfo();
                if (applicationInfo != null) {
                    return String.valueOf(applicationInfo.targetSdkVersion);
                }
                return "";
            }
            default: {
                Context context = (Context) object;
                // getInstallerPackageName returns null when no installer is recorded; that case
                // returns an empty string instead of passing null to the next call.
                String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                return installer == null ? "" : FirebaseCommonRegistrar.a(installer);
            }
        }
    }

    @Override
    public Object extractValue(Object object) {
        int n = this.kind;
        switch (n) {
            default: {
                return ((Cursor) object).moveToNext();
            }
            case 25: {
                Cursor cursor = (Cursor) object;
                EventEncoding encoding = EventStore.ENCODING;
                // Reads the first column of the next row as a long. An empty result has no next
                // row and gives 0L.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
            }
            case 24: {
                SQLiteDatabase database = (SQLiteDatabase) object;
                EventEncoding encoding = EventStore.ENCODING;
                // Lists each transport context that has at least one event. The join yields one
                // row per event, and distinct collapses them, so a context with five events
                // appears once. EventStore.withCursor passes the cursor to the PRIMARY_17 handler,
                // and that handler's result is cast to List.
                return (List) EventStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), DispatchingHandler.PRIMARY_17);
            }
            case 8: {
                return ((NetworkPagingDataSource) object).pageLoadStates;
            }
            case 5: {
                return ((NetworkPagingDataSource) object).firstLoadStates;
            }
            case 4: {
                return ((NetworkPagingDataSource) object).firstLoadStates;
            }
            case 3: {
                return ((NetworkPagingDataSource) object).firstLoadStates;
            }
            case 1: {
                return ((NetworkPagingDataSource) object).firstLoadStates;
            }
            // Kind 0 has no body here; it drops out of the switch to the ValueHolder read below.
            case 0:
        }
        return ((ValueHolder) object).getValue();
    }

    @Override
    public Object createComponent(ComponentSource source) {
        int n = this.kind;
        if (n != 0) {
            if (n != 1) {
                Set set = ((ScopedComponentSource) source).getSet(VersionEntry.class);
                // lazily creates the shared instance
                FlagReader reader = FlagReader.instance;
                if (reader == null) {
                    synchronized (FlagReader.class) {
                        // Re-reads inside the lock, so two threads that both saw null outside it
                        // do not each store a new FlagReader; whichever enters first creates it.
                        reader = FlagReader.instance;
                        if (reader == null) {
                            reader = new FlagReader(0);
                            FlagReader.instance = reader;
                        }
                    }
                }
                return new UserAgentSource(set, reader);
            }
            ScopedComponentSource scopedSource = (ScopedComponentSource) source;
            Context context = scopedSource.get(Context.class);
            Set set = scopedSource.getSet(HeartbeatListener.class);
            return new HeartbeatInfo(context, set);
        }
        return AbtRegistrar.a(source);
    }

    @Override
    public void logResult(Object object) {
        int n = this.kind;
        switch (n) {
            // Any kind above 14, for example 15 or 20, treats the argument as the calling provider
            // and logs its string form.
            default: {
                CallActions provider = (CallActions) object;
                Timber.d(Checks.concat("CALL_PARKING Calling provider changed to ", provider));
                return;
            }
            case 14: {
                Throwable error = (Throwable) object;
                Timber.e(error, "Error waiting for transfer result notification");
                return;
            }
            case 13: {
                // The subscription value itself is not read; the branch records only that a
                // subscription happened.
                ActiveSubscription subscription = (ActiveSubscription) object;
                Timber.d("Waiting for unparking successful notification");
                return;
            }
            case 12: {
                Pair2 pair = (Pair2) object;
                Timber.i(Checks.concat("Observing start call event for on ", Thread.currentThread().getName()));
                return;
            }
            case 11: {
                Iterable iterable = (List) object;
                Timber.d("CALL_PARKING ******** Active calls map start**********");
                Checks.checkExpressionNotNull(iterable, "list");
                // Logs one line per call with its parameter kind and call state. An empty list
                // logs only the start and end markers.
                for (CallRecord record : (Iterable<CallRecord>) iterable) {
                    Timber.d("CALL_PARKING [" + record.callParams.kind + ", " + record.callState + "]");
                }
                Timber.d("CALL_PARKING ******** Active calls map end**********");
                return;
            }
            case 10: {
                Throwable error = (Throwable) object;
                Timber.e(error);
                return;
            }
            case 9: {
                Throwable error = (Throwable) object;
                Timber.e(error);
                return;
            }
            case 8: {
                Throwable error = (Throwable) object;
                Timber.e(error);
                return;
            }
            case 7: {
                Throwable error = (Throwable) object;
                Timber.e(error);
                return;
            }
            case 6: {
                String message = Checks.concat("isEditContactsDisabled result: ", (Boolean) object);
                Object[] args = new Object[0];
                Timber.i(message, args);
                return;
            }
            case 5: {
                ActiveSubscription subscription = (ActiveSubscription) object;
                Object lock = CallRecordingConnectionManager.LOCK;
                Timber.d("Subscribed");
                return;
            }
            case 4: {
                Company company = ((CreateCompanyResponse) object).company;
                String id;
                // Falls back to the text "null" when either the company or its id is missing, so
                // the message still names something.
                if (company == null || (id = company.id) == null) {
                    id = "null";
                }
                String message = Checks.concat("saveCompany success for ", id);
                Object[] args = new Object[0];
                Timber.i(message, args);
                return;
            }
            case 3: {
                Boolean disabled = (Boolean) object;
                Timber.d(Checks.concat("CALL_PARKING Disable answering : ", disabled));
                return;
            }
            case 2: {
                CallSession.Action action = (CallSession.Action) object;
                CallFragment companion = CallFragment.Companion;
                Timber.i(Checks.concat("Call action triggered ", action));
                return;
            }
            case 1: {
                Throwable error = (Throwable) object;
                Object[] args = new Object[0];
                Timber.e(error, "triggerAcw failed", args);
                return;
            }
            // Kind 0 drops out of the switch to the fixed message below. The argument is still
            // cast to Throwable, but the message does not include it.
            case 0:
        }
        Throwable error = (Throwable) object;
        Object[] args = new Object[0];
        Timber.i("Cannot fetch session!", args);
    }

    @Override
    public Object combinePair(Object object, Object object2) {
        int n = this.kind;
        if (n != 2) {
            if (n == 11) {
                List activeCalls = (List) object;
                List parkedCalls = (List) object2;
                Checks.checkParameterNotNull(activeCalls, "activeCalls");
                Checks.checkParameterNotNull(parkedCalls, "parkedCalls");
                return new Pair2<>(activeCalls, parkedCalls);
            }
            if (n == 16) {
                ValueTriple pendingTransitionData = (ValueTriple) object;
                ValueTriple activeAndPendingCallsData = (ValueTriple) object2;
                Checks.checkParameterNotNull(pendingTransitionData, "pendingTransitionData");
                Checks.checkParameterNotNull(activeAndPendingCallsData, "activeAndPendingCallsData");
                return new Pair2<>(pendingTransitionData, activeAndPendingCallsData);
            }
            if (n == 20) {
                Pair2 lastPair = (Pair2) object;
                Pair2 currentPair = (Pair2) object2;
                Checks.checkParameterNotNull(lastPair, "lastPair");
                Checks.checkParameterNotNull(currentPair, "currentPair");
                // Both pairs nest as ((x, Resource), flag), so the Resource is the second element
                // of each pair's first element; a null there fails the checks below.
                Object lastSecond = ((Pair2) lastPair.first).second;
                Checks.checkExpressionNotNull(lastSecond, "lastPair.first.second");
                Resource lastResource = (Resource) lastSecond;
                Object currentSecond = ((Pair2) currentPair.first).second;
                Checks.checkExpressionNotNull(currentSecond, "currentPair.first.second");
                Resource currentResource = (Resource) currentSecond;
                // a switch from loading to success resets the flag
                if (!(currentResource instanceof Resource.Loading) && currentResource instanceof Resource.Success2 && lastResource instanceof Resource.Loading) {
                    // For example, last Loading with current Success2 and flag TRUE gives
                    // (current.first, FALSE). Any other combination returns currentPair unchanged.
                    currentPair = new Pair2<>(currentPair.first, Boolean.FALSE);
                }
                return currentPair;
            }
            Boolean flagChanged = (Boolean) object;
            Boolean limitChanged = (Boolean) object2;
            Checks.checkParameterNotNull(flagChanged, "hasCallParkingFlagChanged");
            Checks.checkParameterNotNull(limitChanged, "hasMaxParkedCallLimitChanged");
            // Unboxes both values. The result is true when either the parking flag or the
            // parked-call limit changed: (false, true) gives true, and only (false, false) gives
            // false.
            return flagChanged || limitChanged;
        }
        Integer parked = (Integer) object;
        Integer incoming = (Integer) object2;
        Checks.checkParameterNotNull(parked, "parked");
        Checks.checkParameterNotNull(incoming, "incoming");
        return new Pair2<>(parked, incoming);
    }

    @Override
    public void emitPushToken(Emitter2 emitter) {
        Checks.checkParameterNotNull(emitter, "emitter");
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        InstanceIdSource idSource = messaging.b;
        PendingTask task;
        // With an InstanceIdSource present, its token task is used. Otherwise a fresh task source
        // is handed to a TokenFetchRunnable through messaging.h.execute, and its task is taken
        // from the source at once.
        if (idSource != null) {
            task = idSource.getTokenTask();
        } else {
            PendingTaskSource taskSource = new PendingTaskSource<>();
            messaging.h.execute(new TokenFetchRunnable(messaging, taskSource, 0));
            task = taskSource.task;
        }
        task.addOnSuccessListener(new EmitterObserver(emitter, 1)).addOnFailureListener(new EmitterFailureListener(emitter, 1));
    }

    @Override
    public Object combineTriple(Object object, Object object2, Object object3) {
        if (this.kind != 7) {
            List activeCalls = (List) object;
            List parkedCalls = (List) object2;
            Boolean parkingEnabled = (Boolean) object3;
            Checks.checkParameterNotNull(activeCalls, "activeCalls");
            Checks.checkParameterNotNull(parkedCalls, "parkedCalls");
            Checks.checkParameterNotNull(parkingEnabled, "isCallParkingEnabled");
            return new ValueTriple<>(activeCalls, parkedCalls, parkingEnabled);
        }
        // This branch has no parameter checks, so a null argument fails here with a
        // NullPointerException from unboxing.
        boolean first = (Boolean) object;
        boolean second = (Boolean) object2;
        boolean third = (Boolean) object3;
        return !first && (second || third);
    }

    @Override
    public boolean test(Object object) {
        int n = this.kind;
        switch (n) {
            default: {
                Collection collection = (List) object;
                Checks.checkParameterNotNull(collection, "it");
                return !collection.isEmpty();
            }
            case 19: {
                CallSession.Action action = (CallSession.Action) object;
                Checks.checkParameterNotNull(action, "it");
                // Passes only the two transfer-flow UI actions, starting the transfer flow and
                // dismissing the transfer options; every other action is filtered out.
                return action instanceof CallSession.Action.UiAction.StartTransferFlow
                        || action instanceof CallSession.Action.UiAction.DismissTransferOptions;
            }
            case 18: {
                CallActions provider = (CallActions) object;
                Checks.checkParameterNotNull(provider, "it");
                return provider.getState() instanceof CallState.Queued.Ringing;
            }
            case 17: {
                Boolean value = (Boolean) object;
                Checks.checkParameterNotNull(value, "it");
                // Inverts the flag, so only false values pass.
                return !value;
            }
            case 14: {
                Lifecycle.Event event = (Lifecycle.Event) object;
                Checks.checkParameterNotNull(event, "it");
                return event == Lifecycle.Event.ON_STOP;
            }
            case 13: {
                Lifecycle.Event event = (Lifecycle.Event) object;
                Checks.checkParameterNotNull(event, "it");
                return event == Lifecycle.Event.ON_RESUME;
            }
            case 12: {
                CallRecordingConnectionManager.PlayerIntent action = (CallRecordingConnectionManager.PlayerIntent) object;
                Object lock = CallRecordingConnectionManager.LOCK;
                Checks.checkParameterNotNull(action, "action");
                // Accepts a seek command of any subtype instance, but pause and stop only when
                // they equal their shared INSTANCE objects; for example, play-style commands fail.
                return action instanceof CallRecordingConnectionManager.PlayerIntent.PlayerCommand.SeekToCommand
                        || Checks.areEqual(action, CallRecordingConnectionManager.PlayerIntent.PlayerCommand.PauseCommand.INSTANCE)
                        || Checks.areEqual(action, CallRecordingConnectionManager.PlayerIntent.PlayerCommand.StopCommand.INSTANCE);
            }
            case 9: {
                TextEvent event = (TextEvent) object;
                ExistingContactSelectionBottomSheetFragment companion = ExistingContactSelectionBottomSheetFragment.Companion;
                Checks.checkParameterNotNull(event, "it");
                // Reads the text twice and checks for null both times. Empty text such as ""
                // fails, and only text with at least one character passes.
                if (event.getText() == null) return false;
                CharSequence text = event.getText();
                return text != null && text.length() != 0;
            }
            // Kind 6 drops out of the switch to the check below. That check accepts any event
            // whose text is non-null, including empty text, unlike kind 9.
            case 6:
        }
        TextEvent event = (TextEvent) object;
        AvailableAgentsSheet companion = AvailableAgentsSheet.Companion;
        Checks.checkParameterNotNull(event, "it");
        return event.getText() != null;
    }

    @Override
    public void onCompleted(ValueSupplier supplier) {
        int state = ProviderState.current;
    }
}
