/*
 * One Transform class whose behaviour is set by an integer index fixed at construction, with each
 * of the sixteen shared constants selecting one branch of convert. Each branch casts its untyped
 * input to the type it expects and passes it through the Kotlin null checks, which throw on null.
 * The branch then computes a value, acts on a CallProvider, or wraps the input in a UI action or
 * reactive source. A constant must receive only the input type its branch casts to, or convert
 * throws ClassCastException.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableJust;
import kotlin.Unit;
import timber.log.Timber;

public final class ConnectingErrorMapper implements Transform {

    /**
     * Selects the branch of convert. Values 0 to 14 each have their own case, and any other value,
     * including 15 or an out-of-range number passed to the public constructor, runs the default
     * branch.
     */
    public final int index;

    public ConnectingErrorMapper(int index) {
        this.index = index;
    }

    /**
     * Each constant holds no state besides its index, so one instance can be shared. For example,
     * PARKED_CHECK always runs case 2.
     */
    public static final ConnectingErrorMapper SESSION_END_CHECK = new ConnectingErrorMapper(0);
    public static final ConnectingErrorMapper PROVIDER_SESSION = new ConnectingErrorMapper(1);
    public static final ConnectingErrorMapper PARKED_CHECK = new ConnectingErrorMapper(2);
    public static final ConnectingErrorMapper RUN_ACTION = new ConnectingErrorMapper(3);

    public static final ConnectingErrorMapper AUDIO_FOCUS = new ConnectingErrorMapper(4);

    public static final ConnectingErrorMapper CALL_DATA = new ConnectingErrorMapper(5);

    public static final ConnectingErrorMapper PROVIDER_STATE = new ConnectingErrorMapper(6);

    public static final ConnectingErrorMapper MUTE_ACTION = new ConnectingErrorMapper(7);

    public static final ConnectingErrorMapper MORE_ACTIONS = new ConnectingErrorMapper(8);

    public static final ConnectingErrorMapper END_CALL_ACTION = new ConnectingErrorMapper(9);

    public static final ConnectingErrorMapper PROVIDER_VISIT = new ConnectingErrorMapper(10);

    public static final ConnectingErrorMapper PROVIDER_READY = new ConnectingErrorMapper(11);

    public static final ConnectingErrorMapper TRANSFER_SELECTION = new ConnectingErrorMapper(12);

    public static final ConnectingErrorMapper TRANSFER_TO_AGENT = new ConnectingErrorMapper(13);

    public static final ConnectingErrorMapper PROVIDER_NOOP = new ConnectingErrorMapper(14);

    public static final ConnectingErrorMapper PROVIDER_DEFAULT = new ConnectingErrorMapper(15);

    @Override
    public final Object convert(Object it) {
        switch (index) {
            case 0: {
                // Expects a pair of two ActiveAndPendingCalls. The second element of the first one
                // is read as a call state, and the second one supplies the two call lists.
                Pair2 data = (Pair2) it;
                boolean act = false;
                Intrinsics.checkNotNullParameter(data, "data");
                Object object = data.first;
                Intrinsics.checkNotNullExpressionValue(object, "data.first");
                ActiveAndPendingCalls cases = (ActiveAndPendingCalls) object;
                Object object2 = data.second;
                Intrinsics.checkNotNullExpressionValue(object2, "data.second");
                ActiveAndPendingCalls calls = (ActiveAndPendingCalls) object2;
                Object object3 = cases.second;
                Intrinsics.checkNotNullExpressionValue(object3, "pendingTransitionData.second");
                // If this state is a CallState.InProgress.Callback, the branch returns false,
                // whatever the lists hold.
                boolean res = object3 instanceof CallState.InProgress.Callback;
                Object object4 = calls.first;
                Intrinsics.checkNotNullExpressionValue(object4, "activeAndPendingCallsData.first");
                List first = (List) object4;
                Object object5 = calls.third;
                Intrinsics.checkNotNullExpressionValue(object5, "activeAndPendingCallsData.third");
                List third = (List) object5;
                // Worked case: both lists empty and the state not Callback gives a log line and
                // true. If the third list holds one entry, or the state is Callback, nothing is
                // logged and the result is false.
                if (first.isEmpty() && third.isEmpty() && !res) {
                    Timber.i("======== No Active calls. Session should be ended");
                    act = true;
                }
                // Boxed to Boolean because convert returns Object.
                return act;
            }
            // This branch, and several below, wrap the checked input in a new object on every call
            // and do nothing else.
            case 1: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                return new CallUiHandler(provider);
            }
            case 2: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                // A parked provider yields a single false. Otherwise the result is the provider's
                // update stream, prefixed with TRUE via startWithItem and given FALSE through
                // withFallback.
                return provider.getCallState() instanceof CallState.InProgress.Parked ? Flowable.just(Boolean.valueOf(false)) : provider.getStateUpdates().startWithItem(Boolean.TRUE).withFallback(Boolean.FALSE);
            }
            case 3: {
                Runnable action = (Runnable) it;
                Intrinsics.checkNotNullParameter(action, "action");
                return new RunAfterUiLambda(action);
            }
            case 4: {
                CallStateListener.FocusChange focusChange = (CallStateListener.FocusChange) it;
                Intrinsics.checkNotNullParameter(focusChange, "focusChange");
                // Maps by enum position: the first constant gives AudioFocusChanges(true) and the
                // second gives false. Any other ordinal throws NoWhenBranchMatchedException, and
                // reordering the enum would invert the mapping.
                switch (focusChange.ordinal()) {
                    case 0:
                        return new CallSession.Action.DeviceAction.AudioFocusChanges(true);
                    case 1:
                        return new CallSession.Action.DeviceAction.AudioFocusChanges(false);
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            case 5: {
                Pair2 pair = (Pair2) it;
                Intrinsics.checkNotNullParameter(pair, "it");
                // The pair arrives as (provider, Boolean). Unboxing a null second element would
                // throw before any check.
                boolean data = (Boolean) pair.second;
                Object obj = pair.first;
                Intrinsics.checkNotNullExpressionValue(obj, "it.first");
                CallProvider provider = (CallProvider) obj;
                // Worked case: (provider, true) calls mute(null, null), while (provider, false)
                // calls unmute. Either way this happens as a side effect before anything is
                // emitted.
                if (data) {
                    provider.mute(null, null);
                } else {
                    provider.unmute();
                }
                Boolean boolean2 = data;
                // Re-emits the state with the elements swapped, as (Boolean, provider), wrapped in
                // a single-item FlowableJust.
                Pair2 pair2 = new Pair2<Boolean, CallProvider>(boolean2, provider);
                return new FlowableJust(pair2, 1);
            }
            case 6: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                return new ResetTransferUiAction(provider);
            }
            case 7: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                return new CallUiReset(provider);
            }
            case 8: {
                Boolean muteStateChange = (Boolean) it;
                Intrinsics.checkNotNullParameter(muteStateChange, "mute");
                return new MuteStateUpdate(muteStateChange);
            }
            case 9: {
                CallSession.Action.UiAction.More more = (CallSession.Action.UiAction.More) it;
                Intrinsics.checkNotNullParameter(more, "moreActions");
                return new CallUiReducer(more);
            }
            case 10: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "it");
                // Disconnects the provider directly and returns Kotlin's Unit, so the result
                // carries no data.
                provider.disconnect();
                return Unit.INSTANCE;
            }
            case 11: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                return new CallUiRefresher(provider);
            }
            case 12: {
                CallState.InProgress.Transfer.AgentSelection agentSelection = (CallState.InProgress.Transfer.AgentSelection) it;
                Intrinsics.checkNotNullParameter(agentSelection, "state");
                return new AgentSelectionUiAction(agentSelection);
            }
            case 13: {
                Pair2 params = (Pair2) it;
                Intrinsics.checkNotNullParameter(params, "$dstr$transferParams$provider");
                // Unpacks the pair as (transfer parameters, provider). TransferAction takes them
                // in the reverse order.
                CallSession.Action.UiAction.TransferToAgent first = (CallSession.Action.UiAction.TransferToAgent) params.first;
                CallProvider second = (CallProvider) params.second;
                return new TransferAction(second, first);
            }
            case 14: {
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                // Apart from the null check the provider is ignored, and the same shared
                // CallUiResetAction instance is returned every time.
                return CallUiResetAction.INSTANCE;
            }
            default: {
                // Reached by index 15 and by any index outside 0 to 14.
                CallProvider provider = (CallProvider) it;
                Intrinsics.checkNotNullParameter(provider, "provider");
                return new CallUiRefresher2(provider);
            }
        }
    }
}
