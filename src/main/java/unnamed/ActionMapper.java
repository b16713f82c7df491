/*
 * Turns single values into call, network, sign-up and UI results, with one class standing for 28
 * different mappings. Each shared constant is an ActionMapper built with its own index, and
 * apply() switches on that index to pick the conversion, so a caller picks a behaviour by picking
 * a constant. Several cases sort errors into a TaggedResult whose tag is 1 for a usable value and
 * 0 for a wrapped Throwable. Others build CallSwitchResult, ActiveAndPendingCalls or per-provider
 * handler objects. apply() never writes a field, so a constant behaves the same on every call.
 */
package unnamed;

import android.net.NetworkInfo;

import androidx.work.ListenableWorker;

import com.dorvalin.freshcaller.backend.model.CallDetails;
import com.dorvalin.freshcaller.backend.model.SignUpAppResponse;
import com.dorvalin.freshcaller.backend.model.StringResponse;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import com.dorvalin.freshcaller.network.NetworkManager;
import com.dorvalin.freshcaller.util.exceptions.GoException;
import com.dorvalin.network.time.instatruetime.workers.TrueTimeSyncWorker;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import com.squareup.wire.Message;

import java.util.List;
import java.util.Objects;
import timber.log.Timber;

public final class ActionMapper implements Transform {
    /**
     * Each constant is a distinct instance that differs only in index; the numbers given in the
     * static block are the case labels in apply(), so renumbering one means moving its case too.
     */
    public static final ActionMapper ADD_NOTES;
    public static final ActionMapper AUDIO_HOLD;
    public static final ActionMapper BOOLEAN_RESULT;
    public static final ActionMapper CALL_DETAILS_CONTACT;
    public static final ActionMapper CALL_STATE_PENDING;
    public static final ActionMapper CONSTANT_TRUE;
    public static final ActionMapper DEFAULT_STATE;
    public static final ActionMapper EMPTY_CALLS;
    public static final ActionMapper FAILED_ERROR;
    public static final ActionMapper HOLD_STATE;
    public static final ActionMapper IS_CONNECTED;
    public static final ActionMapper IS_CRM_SALES;
    public static final ActionMapper NO_NETWORK_ERROR;
    public static final ActionMapper NO_PROVIDER;
    public static final ActionMapper ONLINE_STATE;
    public static final ActionMapper PARK_STATE;
    public static final ActionMapper PROVIDER_CACHE;
    public static final ActionMapper PROVIDER_CHECK;
    public static final ActionMapper PROVIDER_MAPPER;
    public static final ActionMapper PROVIDER_STATE;
    public static final ActionMapper RESULT_SUCCESS;
    public static final ActionMapper SIGN_UP_ERROR;
    public static final ActionMapper SPEAKER_STATE;
    public static final ActionMapper STRING_RESPONSE_ERROR;
    public static final ActionMapper SUCCESS_VALUE;
    public static final ActionMapper TIME_SYNC_ERROR;
    public static final ActionMapper TRANSFER_OPTIONS;
    public static final ActionMapper TRANSFER_PROVIDER;
    // selects which mapping apply() performs
    public final int index;

    /**
     * The constructor is public, so any int can be passed; an index outside 0 to 26 falls through
     * to the default case, the same as DEFAULT_STATE's 27.
     */
    public ActionMapper(int i) {
        this.index = i;
    }

    static {
        ONLINE_STATE = new ActionMapper(0);
        IS_CRM_SALES = new ActionMapper(1);
        SIGN_UP_ERROR = new ActionMapper(2);
        SUCCESS_VALUE = new ActionMapper(3);
        STRING_RESPONSE_ERROR = new ActionMapper(4);
        IS_CONNECTED = new ActionMapper(5);
        NO_NETWORK_ERROR = new ActionMapper(6);
        TIME_SYNC_ERROR = new ActionMapper(7);
        CALL_DETAILS_CONTACT = new ActionMapper(8);
        FAILED_ERROR = new ActionMapper(9);
        RESULT_SUCCESS = new ActionMapper(10);
        BOOLEAN_RESULT = new ActionMapper(11);
        CONSTANT_TRUE = new ActionMapper(12);
        CALL_STATE_PENDING = new ActionMapper(13);
        PROVIDER_CACHE = new ActionMapper(14);
        PROVIDER_MAPPER = new ActionMapper(15);
        AUDIO_HOLD = new ActionMapper(16);
        HOLD_STATE = new ActionMapper(17);
        PARK_STATE = new ActionMapper(18);
        SPEAKER_STATE = new ActionMapper(19);
        ADD_NOTES = new ActionMapper(20);
        EMPTY_CALLS = new ActionMapper(21);
        TRANSFER_PROVIDER = new ActionMapper(22);
        NO_PROVIDER = new ActionMapper(23);
        TRANSFER_OPTIONS = new ActionMapper(24);
        PROVIDER_STATE = new ActionMapper(25);
        PROVIDER_CHECK = new ActionMapper(26);
        DEFAULT_STATE = new ActionMapper(27);
    }

    @Override // unnamed.Transform
    public final Object apply(Object obj) throws IllegalAccessException, InstantiationException {
        switch (this.index) {
            case 0:
                Boolean online = (Boolean) obj;
                Object lock = CallRecordingConnectionManager.LOCK;
                Checks.checkParameter(online, "online");
                return new CallRecordingConnectionManager.PlayerIntent.NetworkEvent.ConnectivityChanged(online.booleanValue());
            case 1:
                AppEdition edition = (AppEdition) obj;
                Checks.checkParameter(edition, "it");
                // Only the two CRM sales editions map to true; every other AppEdition yields
                // false.
                return Boolean.valueOf(edition == AppEdition.CRM_SALES || edition == AppEdition.CRM_SALES_SUITE);
            case 2:
                Throwable signUpError = (Throwable) obj;
                Checks.checkParameter(signUpError, "it");
                // A GoException whose code equals the DEFAULT error type's value counts as a
                // usable outcome: it becomes an empty SignUpAppResponse built from a fresh
                // builder, tagged 1. Any other Throwable is wrapped in a ConstantSupplier and
                // tagged 0.
                return ((signUpError instanceof GoException) && ((GoException) signUpError).getCode() == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.getValue()) ? new TaggedResult(((Message.Builder) SignUpAppResponse.Builder.class.newInstance()).build(), 1) : new TaggedResult(new ErrorWrapper.ConstantSupplier<>(signUpError), 0);
            case 3:
                Success success = (Success) obj;
                Checks.checkParameter(success, "it");
                return success.success;
            case 4:
                Throwable responseError = (Throwable) obj;
                Checks.checkParameter(responseError, "it");
                // Same rule as case 2 but yields an empty StringResponse; for example a
                // GoException with another code, or a plain IOException, gives tag 0 carrying that
                // error.
                return ((responseError instanceof GoException) && ((GoException) responseError).getCode() == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.getValue()) ? new TaggedResult(((Message.Builder) StringResponse.Builder.class.newInstance()).build(), 1) : new TaggedResult(new ErrorWrapper.ConstantSupplier<>(responseError), 0);
            case 5:
                ConnectivityInfo connectivity = (ConnectivityInfo) obj;
                Checks.checkParameter(connectivity, "connectivity");
                NetworkInfo.State state = connectivity.state;
                // CONNECTING counts as online along with CONNECTED, so a network that is still
                // coming up already reports true; DISCONNECTED, SUSPENDED and any other state give
                // false.
                return Boolean.valueOf(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
            case 6:
                CallSwitchResult switchResult = (CallSwitchResult) obj;
                Checks.checkParameter(switchResult, "it");
                // Keeps the data of the incoming result but replaces its outcome with a failure
                // carrying a new NoNetworkException.
                return new CallSwitchResult.Failure<>(switchResult.getData(), new NetworkManager.NoNetworkException());
            case 7:
                Throwable syncError = (Throwable) obj;
                TrueTimeSyncWorker syncWorker = TrueTimeSyncWorker.Companion;
                Checks.checkParameter(syncError, "error");
                // The error is only logged; the value returned below is the same whichever
                // Throwable arrived.
                Timber.e(syncError, "Network time syncing error");
                return new ListenableWorker.a.b();
            case 8:
                CallDetails details = (CallDetails) obj;
                Checks.checkParameter(details, "it");
                // A missing contact becomes tag 0 with a Throwable whose message ends with the
                // call id; otherwise the CallDetails itself passes through with tag 1.
                return details.contact == null ? new TaggedResult(new ErrorWrapper.ConstantSupplier<>(new Throwable(Checks.concat("Contact is null for call ", details.id))), 0) : new TaggedResult(details, 1);
            case 9:
                Throwable failure = (Throwable) obj;
                Checks.checkParameter(failure, "it");
                CallParams.IncomingCallParams failureDefaults = CallParams.IncomingCallParams.Companion;
                // The failure carries the EMPTY incoming-call params, not any data from the input.
                CallParams.IncomingCallParams failureParams = CallParams.IncomingCallParams.EMPTY;
                return new CallSwitchResult.Failure<>(failureParams, failure);
            case 10:
                // The Boolean is checked but its value is not used; the result holds the EMPTY
                // params.
                Checks.checkParameter((Boolean) obj, "result");
                CallParams.IncomingCallParams resultDefaults = CallParams.IncomingCallParams.Companion;
                CallParams.IncomingCallParams resultParams = CallParams.IncomingCallParams.EMPTY;
                return new CallSwitchResult.ErrorResult<>(resultParams);
            case 11:
                Boolean result = (Boolean) obj;
                Checks.checkParameter(result, "result");
                return new CallSwitchResult.ErrorResult<>(result);
            case 12:
                Checks.checkParameter((CallParams.IncomingCallParams) obj, "it");
                // The params value is ignored; the result always holds Boolean.TRUE.
                return new CallSwitchResult.ErrorResult<>(Boolean.TRUE);
            case 13:
                // Splits the pair into call state (first) and params (second) and decides whether
                // the call counts as active; ActiveAndPendingCalls gets that Boolean plus the
                // state and params unchanged.
                Pair2 statePair = (Pair2) obj;
                Checks.checkParameter(statePair, "$dstr$state$params");
                CallState callState = (CallState) statePair.first;
                CallParams params = (CallParams) statePair.second;
                Timber.d(Checks.concat("Current call pending state ", callState));
                // Queued and these seven InProgress states count as active and give TRUE.
                if (callState instanceof CallState.Queued ? true : callState instanceof CallState.InProgress.Accepted ? true : callState instanceof CallState.InProgress.Transfer ? true : callState instanceof CallState.InProgress.Callback ? true : callState instanceof CallState.InProgress.ParkStatus ? true : callState instanceof CallState.InProgress.UnParked ? true : callState instanceof CallState.InProgress.CustomerConnected ? true : callState instanceof CallState.InProgress.Connected) {
                    return new ActiveAndPendingCalls<>(Boolean.TRUE, callState, params);
                }
                // A parked call counts as inactive.
                if (callState instanceof CallState.InProgress.Parked) {
                    Checks.checkExpression(callState, "state");
                    return new ActiveAndPendingCalls<>(Boolean.FALSE, callState, params);
                }
                // Done and any state not matched above give FALSE, so a CallState subtype not
                // listed here is treated as inactive.
                if (!(callState instanceof CallState.InProgress.CallActionsReady)) {
                    if (callState instanceof CallState.Done) {
                        Checks.checkExpression(callState, "state");
                        return new ActiveAndPendingCalls<>(Boolean.FALSE, callState, params);
                    }
                    return new ActiveAndPendingCalls<>(Boolean.FALSE, callState, params);
                }
                // CallActionsReady depends on its flags: warmTransferActions=true with
                // isConference=false gives FALSE, while isConference=true or
                // warmTransferActions=false falls through to TRUE below.
                if (((CallState.InProgress.CallActionsReady) callState).warmTransferActions && !((CallState.InProgress.CallActionsReady) callState).isConference) {
                    Checks.checkExpression(callState, "state");
                    return new ActiveAndPendingCalls<>(Boolean.FALSE, callState, params);
                }
                Checks.checkExpression(callState, "state");
                return new ActiveAndPendingCalls<>(Boolean.TRUE, callState, params);
            case 14:
                CallProvider provider = (CallProvider) obj;
                Checks.checkParameter(provider, "provider");
                // The ongoing call is fetched before the CustomerConnectedAction is built, and a
                // null stream stops with NullPointerException at requireNonNull before
                // SingleDeferredMapper is created.
                CallStream ongoingCall = provider.ongoingCall();
                CustomerConnectedAction action = new CustomerConnectedAction(provider, 1);
                Objects.requireNonNull(ongoingCall);
                return new SingleDeferredMapper<>(ongoingCall, action);
            case 15:
                CallProvider mapperProvider = (CallProvider) obj;
                Checks.checkParameter(mapperProvider, "provider");
                return new ProviderStateHandler(mapperProvider);
            case 16:
                CallSession.Action.DeviceAction.AudioFocusChanges focusChanges = (CallSession.Action.DeviceAction.AudioFocusChanges) obj;
                Checks.checkParameter(focusChanges, "it");
                // The Hold action is built straight from the focus change's hasFocus flag.
                return new CallSession.Action.UiAction.Hold(focusChanges.hasFocus);
            case 17:
                Boolean hold = (Boolean) obj;
                Checks.checkParameter(hold, "hold");
                return new HoldStateUpdater(hold);
            case 18:
                Pair2 parkPair = (Pair2) obj;
                Checks.checkParameter(parkPair, "$dstr$shouldPark$provider");
                // The first element is unboxed as the park flag and the second cast to the
                // provider; a null first element throws NullPointerException on unboxing.
                return new ParkedCallUiUpdate(((Boolean) parkPair.first).booleanValue(), (CallProvider) parkPair.second);
            case 19:
                Boolean speaker = (Boolean) obj;
                Checks.checkParameter(speaker, "speaker");
                return new SpeakerUpdate(speaker);
            case 20:
                CallSession.Action.UiAction.AddNotes notes = (CallSession.Action.UiAction.AddNotes) obj;
                Checks.checkParameter(notes, "notes");
                return new AddNotesStateMapper(notes);
            case 21:
                Checks.checkParameter((List) obj, "calls");
                // Any list, empty or not, maps to the shared NoCallsState instance; its contents
                // are not read.
                return NoCallsState.INSTANCE;
            case 22:
                CallProvider transferProvider = (CallProvider) obj;
                Checks.checkParameter(transferProvider, "provider");
                return new SessionUiHandler(transferProvider);
            case 23:
                Checks.checkParameter((ProviderSignal) obj, "provider");
                // The signal is not read; every input gives the shared CallUiIdentity instance.
                return CallUiIdentity.INSTANCE;
            case 24:
                CallSession.TransferOptions transferOptions = (CallSession.TransferOptions) obj;
                Checks.checkParameter(transferOptions, "transferOptions");
                return new TransferOptionsAction(transferOptions);
            case 25:
                CallProvider refreshProvider = (CallProvider) obj;
                Checks.checkParameter(refreshProvider, "provider");
                return new CallUiRefreshHandler(refreshProvider);
            case 26:
                Checks.checkParameter((CallProvider) obj, "provider");
                // The provider is not read; every input gives the shared CallUiResetHandler
                // instance.
                return CallUiResetHandler.INSTANCE;
            default:
                Pair2 pair = (Pair2) obj;
                Checks.checkParameter(pair, "it");
                // Nests the incoming pair as the first element of a new pair whose second is TRUE,
                // so (a, b) becomes ((a, b), true).
                return new Pair2<>(pair, Boolean.TRUE);
        }
    }
}
