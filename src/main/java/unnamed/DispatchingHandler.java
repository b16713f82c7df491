/*
 * Bundles many small callbacks into one class: JSON parsing, value extraction from records and
 * cursors, logging, pair combining and filtering. The int kind picks the behavior inside each
 * interface method, so one shared instance acts differently depending on which interface it is
 * called through. PRIMARY and SECONDARY constants with equal numbers hold the same kind and behave
 * the same way. Parsing a thread object reuses PRIMARY_22 to parse its frames. minSdkVersion and
 * prepare ignore kind entirely.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.lifecycle.Lifecycle;
import androidx.work.ListenableWorker;

import com.dorvalin.freshcaller.backend.model.GetDomainResponse;
import com.dorvalin.freshcaller.backend.model.Integrations;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.backend.model.User;
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import com.dorvalin.freshcaller.login.LoginActivity;
import com.dorvalin.phoneprovider.calls.data.CallState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import timber.log.Timber;

public final class DispatchingHandler implements ValueMapper, PairCombiner, ValueFilter, EventStore.RowMapper,
        VersionSources.Extractor, ReportJson.Parser, TaskContinuation, ResultListener {

    /**
     * Shared instances whose behavior depends only on the number passed in, so for example
     * PRIMARY_3 and SECONDARY_3 run the same branches in every method.
     */
    public static final DispatchingHandler PRIMARY_0 = new DispatchingHandler(0);
    public static final DispatchingHandler PRIMARY_3 = new DispatchingHandler(3);
    public static final DispatchingHandler PRIMARY_4 = new DispatchingHandler(4);
    public static final DispatchingHandler PRIMARY_5 = new DispatchingHandler(5);
    public static final DispatchingHandler PRIMARY_6 = new DispatchingHandler(6);
    public static final DispatchingHandler PRIMARY_7 = new DispatchingHandler(7);
    public static final DispatchingHandler PRIMARY_8 = new DispatchingHandler(8);
    public static final DispatchingHandler PRIMARY_9 = new DispatchingHandler(9);
    public static final DispatchingHandler PRIMARY_10 = new DispatchingHandler(10);
    public static final DispatchingHandler PRIMARY_11 = new DispatchingHandler(11);
    public static final DispatchingHandler PRIMARY_12 = new DispatchingHandler(12);
    public static final DispatchingHandler PRIMARY_13 = new DispatchingHandler(13);
    public static final DispatchingHandler PRIMARY_14 = new DispatchingHandler(14);
    public static final DispatchingHandler PRIMARY_15 = new DispatchingHandler(15);
    public static final DispatchingHandler PRIMARY_16 = new DispatchingHandler(16);
    public static final DispatchingHandler PRIMARY_17 = new DispatchingHandler(17);
    public static final DispatchingHandler PRIMARY_18 = new DispatchingHandler(18);
    public static final DispatchingHandler PRIMARY_19 = new DispatchingHandler(19);
    public static final DispatchingHandler PRIMARY_20 = new DispatchingHandler(20);
    public static final DispatchingHandler PRIMARY_21 = new DispatchingHandler(21);
    public static final DispatchingHandler PRIMARY_22 = new DispatchingHandler(22);
    public static final DispatchingHandler PRIMARY_23 = new DispatchingHandler(23);
    public static final DispatchingHandler PRIMARY_24 = new DispatchingHandler(24);
    public static final DispatchingHandler SECONDARY_0 = new DispatchingHandler(0);
    public static final DispatchingHandler SECONDARY_1 = new DispatchingHandler(1);
    public static final DispatchingHandler SECONDARY_2 = new DispatchingHandler(2);
    public static final DispatchingHandler SECONDARY_3 = new DispatchingHandler(3);
    public static final DispatchingHandler SECONDARY_4 = new DispatchingHandler(4);
    public static final DispatchingHandler SECONDARY_5 = new DispatchingHandler(5);
    public static final DispatchingHandler SECONDARY_6 = new DispatchingHandler(6);
    public static final DispatchingHandler SECONDARY_7 = new DispatchingHandler(7);
    public static final DispatchingHandler SECONDARY_8 = new DispatchingHandler(8);
    public static final DispatchingHandler SECONDARY_9 = new DispatchingHandler(9);
    public static final DispatchingHandler SECONDARY_10 = new DispatchingHandler(10);
    public static final DispatchingHandler SECONDARY_11 = new DispatchingHandler(11);
    public static final DispatchingHandler SECONDARY_12 = new DispatchingHandler(12);
    public static final DispatchingHandler SECONDARY_13 = new DispatchingHandler(13);
    public static final DispatchingHandler SECONDARY_14 = new DispatchingHandler(14);
    public static final DispatchingHandler SECONDARY_15 = new DispatchingHandler(15);
    public static final DispatchingHandler SECONDARY_16 = new DispatchingHandler(16);
    public static final DispatchingHandler SECONDARY_17 = new DispatchingHandler(17);
    public static final DispatchingHandler SECONDARY_18 = new DispatchingHandler(18);
    public static final DispatchingHandler SECONDARY_19 = new DispatchingHandler(19);
    public static final DispatchingHandler SECONDARY_20 = new DispatchingHandler(20);
    public static final DispatchingHandler SECONDARY_21 = new DispatchingHandler(21);
    public static final DispatchingHandler SECONDARY_22 = new DispatchingHandler(22);
    public static final DispatchingHandler SECONDARY_23 = new DispatchingHandler(23);
    public static final DispatchingHandler SECONDARY_24 = new DispatchingHandler(24);
    /**
     * Selects the branch in every switch; a value that no case matches falls to that method's
     * default branch.
     */
    public final int kind;

    public DispatchingHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Parses one JSON value: kind 20 reads an entry, kind 21 builds a thread object inline, and
     * every other kind reads a stack frame.
     */
    @Override public Object parseJson(JsonReader jsonReader) throws IOException {
        switch (kind) {
            case 20:
                return ReportJson.parseEntry(jsonReader);
            case 21: {
                ReportEncoder encoder = ReportJson.ENCODER;
                // Reads keys in any order and skips unknown ones; if a key repeats, the later
                // value replaces the earlier one.
                jsonReader.beginObject();
                String name = null;
                Integer importance = null;
                ReportList frames = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "frames":
                            // PRIMARY_22 has kind 22, which reaches the default branch of
                            // parseJson, so each array element is parsed as a frame.
                            frames = ReportJson.parseArray(jsonReader, PRIMARY_22);
                            continue;
                        case "name":
                            name = jsonReader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            continue;
                        case "importance":
                            importance = jsonReader.nextInt();
                            continue;
                        default:
                            jsonReader.skipValue();
                            continue;
                    }
                }
                jsonReader.endObject();
                // Collects the names of all absent required fields before failing, so one message
                // lists every gap; for an object holding only name, the message reads Missing
                // required properties: importance frames.
                String missing = name == null ? " name" : "";
                if (importance == null) {
                    missing = StringHelper.concat(missing, " importance");
                }
                if (frames == null) {
                    missing = StringHelper.concat(missing, " frames");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException(StringHelper.concat("Missing required properties:", missing));
                }
                // The fourth constructor argument is always null on this path.
                return new ReportThread(name, importance, frames, null);
            }
            default:
                return ReportJson.parseFrame(jsonReader);
        }
    }

    /**
     * Reads the app's declared minimum SDK from the Context's ApplicationInfo; that field exists
     * only from API 24, so older devices or a null info yield an empty string.
     */
    @Override public String minSdkVersion(Object object) {
        ApplicationInfo info = ((Context) object).getApplicationInfo();
        if (info == null || Build.VERSION.SDK_INT < 24) {
            return "";
        }
        return String.valueOf(info.minSdkVersion);
    }

    /**
     * Pulls one value out of the argument according to kind; each branch casts the argument, so a
     * value of the wrong type throws ClassCastException.
     */
    @Override public Object extract(Object it) {
        switch (kind) {
            case 0:
                // Kind 0 only checks the argument type through the cast and always returns null.
                DataRecord record = (DataRecord) it;
                return null;
            case 1:
                return ((DataRecord) it).getPrimary();
            case 2:
                return ((DataRecord) it).getSecondary();
            case 3:
                return ((DataHolder) it).getContent();
            case 4:
            // Kinds 4, 5, 7 and 8 share the page load states; only kind 6 returns the first-load
            // states.
            case 5:
            case 7:
            case 8:
                return ((NetworkPagingDataSource) it).pageLoadStates;
            case 6:
                return ((NetworkPagingDataSource) it).firstLoadStates;
            case 17:
                Cursor cursor = (Cursor) it;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                ArrayList arrayList = new ArrayList<>();
                // Turns every remaining cursor row into one built context: column 1 is the name,
                // column 2 the stored level number and column 3 a Base64 payload; an empty cursor
                // yields an empty list.
                while (cursor.moveToNext()) {
                    DeliveryContext.Builder contextBuilder = DeliveryContext.builder();
                    contextBuilder.setName(cursor.getString(1));
                    contextBuilder.setLevel(LevelMapping.fromValue(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // A null column stays a null payload instead of being decoded.
                    byte[] payload = string == null ? null : Base64.decode(string, Base64.DEFAULT);
                    // The payload is set on the builder through this cast before build, so the
                    // built value carries it.
                    DeliveryContextValue.Builder valueBuilder = (DeliveryContextValue.Builder) contextBuilder;
                    valueBuilder.payload = payload;
                    arrayList.add(valueBuilder.build());
                }
                return arrayList;
            default:
                // Every kind not matched above, that is 9 to 16 and 18 upward, reads column 0 of
                // the next row as a Long, or returns null when no row is left.
                Cursor cursor2 = (Cursor) it;
                PayloadEncoding encoding2 = EventStore.DEFAULT_ENCODING;
                if (cursor2.moveToNext()) {
                    return Long.valueOf(cursor2.getLong(0));
                }
                return null;
        }
    }

    /**
     * Only writes a log line for the received value; each kind casts the value to the type it
     * expects, and several use it for nothing beyond that cast.
     */
    @Override public void logEvent(Object object) {
        Success result;
        switch (kind) {
            // Kind 24, and any value outside 0 to 23, treats the argument as a CallState and logs
            // it under the CALL_PARKING prefix.
            default:
                CallState state = (CallState) object;
                Timber.d(RuntimeChecks.concat("CALL_PARKING Emitting new state ", state));
                return;
            // Kinds 0 and 17 both log the value as an error with no message text.
            case 0:
                Timber.e((Throwable) object);
                return;
            case 1:
                // Kinds 1 and 4 share the local result but log different messages.
                result = (Success) object;
                Timber.i("Session details fetched and cached", new Object[0]);
                return;
            case 2:
                Integrations result2 = (Integrations) object;
                Timber.i("Fetched all integrations", new Object[0]);
                return;
            case 3:
                GetDomainResponse result3 = (GetDomainResponse) object;
                Timber.i("getDomain success", new Object[0]);
                return;
            case 4:
                result = (Success) object;
                Timber.i("Backend API set up", new Object[0]);
                return;
            case 5:
                User result4 = (User) object;
                // The only branch that reads a field of its value rather than the whole object:
                // the user id is appended to the message.
                Timber.i(RuntimeChecks.concat("Get user success userId:", result4.id), new Object[0]);
                return;
            case 6:
                Throwable result5 = (Throwable) object;
                Timber.i("Cannot fetch attestation requisites", new Object[0]);
                return;
            case 7:
                Cancelable disposable = (Cancelable) object;
                Timber.d("-----> Subscription happened here. Activity subscribes to session");
                return;
            case 8:
                List result6 = (List) object;
                Timber.i("getNumbers success", new Object[0]);
                return;
            case 9:
                ValueTriple pendingActiveCallTransitionData = (ValueTriple) object;
                Timber.d(RuntimeChecks.concat("CALL_PARKING Pending active call transitions : ", pendingActiveCallTransitionData));
                return;
            // Kind 10 logs the failure together with its throwable, whereas kind 16 logs only a
            // message.
            case 10:
                Throwable t = (Throwable) object;
                int tag = SignInLog.Events.CompanyList.TAG;
                Timber.e(t, "Company List getting failed");
                return;
            case 11:
                Boolean it = (Boolean) object;
                Timber.d(RuntimeChecks.concat("Has flag changed VM ", it));
                return;
            case 12:
                AccountType accountType = (AccountType) object;
                Timber.d(RuntimeChecks.concat("Account type : ", accountType), new Object[0]);
                return;
            case 13:
                Boolean bool = (Boolean) object;
                Timber.i(RuntimeChecks.concat("isSupport360Bundle result: ", bool), new Object[0]);
                return;
            case 14:
                String createFreshdeskTicketResponse = (String) object;
                Timber.i(RuntimeChecks.concat("createFreshdeskTicket success result: ", createFreshdeskTicketResponse), new Object[0]);
                return;
            case 15:
                ListenableWorker.Result result7 = (ListenableWorker.Result) object;
                Timber.d("Heartbeat sync successful!");
                return;
            case 16:
                Throwable throwable = (Throwable) object;
                Timber.d("Fetching notes failed");
                return;
            case 17:
                Throwable error = (Throwable) object;
                Timber.e(error);
                return;
            case 18:
                Cancelable disposable2 = (Cancelable) object;
                Timber.d("Waiting for parking successful notification");
                return;
            case 19:
                Throwable throwable2 = (Throwable) object;
                Timber.e(throwable2, "Error waiting for parking result");
                return;
            case 20:
                Cancelable disposable3 = (Cancelable) object;
                Timber.d("Waiting for transfer result notification");
                return;
            case 21:
                CallActions provider = (CallActions) object;
                Timber.d(RuntimeChecks.concat("CALL_PARKING GLobal calling provider changed to ", provider));
                return;
            case 22:
                Cancelable disposable4 = (Cancelable) object;
                Timber.d("-----> Subscribed to callingProviderChanges");
                return;
            case 23:
                Cancelable disposable5 = (Cancelable) object;
                Timber.d("CALL_PARKING Subscribed to current call pending transitions");
                return;
        }
    }

    /**
     * Kind 9 merges pending call transitions with the parking flag; every other kind compares two
     * pairs of an int and a Boolean.
     */
    @Override public Object combine(Object one, Object two) {
        if (kind != 9) {
            Pair2 oldValue = (Pair2) one;
            Pair2 newValue = (Pair2) two;
            RuntimeChecks.checkNotNull(oldValue, "oldData");
            RuntimeChecks.checkNotNull(newValue, "newData");
            // True when the int changed or the new flag is set: old (3, false) and new (4, false)
            // give true, old (3, false) and new (3, false) give false, and new (3, true) gives
            // true.
            boolean z = ((Number) oldValue.first).intValue() != ((Number) newValue.first).intValue()
                    || ((Boolean) newValue.second).booleanValue();
            // The first slot of the result is always 0, so if a result is later passed back as
            // oldValue, the next call compares the new int against 0.
            return new Pair2(0, Boolean.valueOf(z));
        } else {
            ValueTriple pendingTransitionData = (ValueTriple) one;
            Boolean isCallParkingEnabled = (Boolean) two;
            RuntimeChecks.checkNotNull(pendingTransitionData, "pendingTransitionData");
            RuntimeChecks.checkNotNull(isCallParkingEnabled, "isCallParkingEnabled");

            // When call actions are ready but parking is off, the triple's first value is forced
            // to TRUE, keeping its second and third values.
            if (pendingTransitionData.second instanceof CallState.InProgress.CallActionsReady && !isCallParkingEnabled) {
                pendingTransitionData = new ValueTriple(Boolean.TRUE, pendingTransitionData.second, pendingTransitionData.third);
            }

            // Returns the possibly updated triple paired with the original flag.
            return new Pair2(pendingTransitionData, two);
        }
    }

    /**
     * Apart from the cast, ignores its argument and kind and returns a task already completed with
     * null.
     */
    @Override public TaskResult prepare(Object object) {
        com.google.firebase.remoteconfig.internal.a.a_2 response = (com.google.firebase.remoteconfig.internal.a.a_2) object;
        return TaskResults.completed((Object) null);
    }

    /**
     * Filters values according to kind; every branch casts the value and checks it for null before
     * testing it.
     */
    @Override public boolean test(Object object) {
        switch (kind) {
            case 10:
                Boolean it = (Boolean) object;
                Object companion = CallRecordingConnectionManager.Companion;
                RuntimeChecks.checkNotNull(it, "it");
                return it.booleanValue();
            case 11:
                Collection it2 = (List) object;
                RuntimeChecks.checkNotNull(it2, "it");
                // Kind 11 passes only non-empty lists.
                return !it2.isEmpty();
            case 12:
                Lifecycle.Event it3 = (Lifecycle.Event) object;
                RuntimeChecks.checkNotNull(it3, "it");
                // Kinds 12 and 13 pass only the ON_START and ON_DESTROY lifecycle events
                // respectively.
                return it3 == Lifecycle.Event.ON_START;
            case 13:
                Lifecycle.Event it4 = (Lifecycle.Event) object;
                RuntimeChecks.checkNotNull(it4, "it");
                return it4 == Lifecycle.Event.ON_DESTROY;
            case 14:
                Pair2 it5 = (Pair2) object;
                int LOGGED_OUT_EXTRA_IS_NORMAL_FLOW = LoginActivity.LOGGED_OUT_EXTRA_IS_NORMAL_FLOW;
                RuntimeChecks.checkNotNull(it5, "it");
                // Kind 14 passes pairs whose second value is true and ignores the first.
                return ((Boolean) it5.second).booleanValue();
            default:
                CallState it6 = (CallState) object;
                RuntimeChecks.checkNotNull(it6, "it");

                // Any other kind passes call states that end the flow: a parking state whose
                // result is a failure, or a finished call; a parking state with any other result
                // does not pass.
                if (it6 instanceof CallState.InProgress.ParkStatus.Parking
                        && ((CallState.InProgress.ParkStatus.Parking) it6).result instanceof Resource.Failure) {
                    return true;
                }

                return it6 instanceof CallState.Done;
        }
    }
}
