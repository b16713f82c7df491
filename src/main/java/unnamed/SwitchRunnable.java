/*
 * Implements a single Runnable that holds three untyped slots and an int kind, where the kind
 * decides how the slots are cast and which action runs. Kinds 0 and 1 forward a query to a query
 * callback, 2 registers an ongoing call, 3 settles a call rejection, and any other kind shows a
 * pairing confirmation dialog.
 */
package unnamed;

import android.util.Log;

import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the branch; every value above 3, such as 4 or 7, runs the default pairing branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind comes last in the argument list, after the three slot values.
     */
    public SwitchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptor queryInterceptor = (QueryInterceptor) this.first;
                SqlQuery query = (SqlQuery) this.second;
                QueryArguments arguments = (QueryArguments) this.third;
                // Kind 0 takes the SQL text from the query object and the bind values from the
                // argument holder before calling the callback.
                queryInterceptor.queryCallback.onQuery(query.getSql(), arguments.bindArgs);
                return;
            case 1:
                QueryInterceptor interceptor = (QueryInterceptor) this.first;
                String str = (String) this.second;
                List list = (List) this.third;
                // Kind 1 receives the SQL string and argument list already separated and passes
                // them on unchanged.
                interceptor.queryCallback.onQuery(str, list);
                return;
            case 2:
                CallSessionRegistry callSessionRegistry = (CallSessionRegistry) this.first;
                CallParams callParams = (CallParams) this.second;
                CallActions callActions = (CallActions) this.third;
                Intrinsics.checkNotNullParameter(callSessionRegistry, "this$0");
                Intrinsics.checkNotNullParameter(callParams, "$callParams");
                Intrinsics.checkNotNullParameter(callActions, "$provider");
                Map<CallParams, CallActions> map = callSessionRegistry.activeCalls;
                Intrinsics.checkNotNullExpressionValue(map, "ongoingCallProviderMap");
                // The map is updated before the emit so that subscribers reacting to the signal
                // see the new call.
                map.put(callParams, callActions);
                callSessionRegistry.callsSubject.emit(0);
                return;
            case 3:
                CallActions provider = (CallActions) this.first;
                CallSession.Action.CallAction.RejectCall rejectCall = (CallSession.Action.CallAction.RejectCall) this.second;
                CallSessionImpl callSessionImpl = (CallSessionImpl) this.third;
                Intrinsics.checkNotNullParameter(provider, "$provider");
                Intrinsics.checkNotNullParameter(rejectCall, "$rejectCall");
                Intrinsics.checkNotNullParameter(callSessionImpl, "this$0");
                // When the provider owns the rejected call, it is marked ignored as busy; any
                // other call is rejected through the call manager instead.
                if (Intrinsics.areEqual(provider.getCallParams(), rejectCall.callParams)) {
                    provider.markIgnored(CallState.Done.Ignored.IgnoreType.BUSY);
                    return;
                }
                callSessionImpl.callManager.reject(rejectCall.callParams);
                return;
            default:
                com.heapanalytics.android.eventdef.k pairingFlow = (com.heapanalytics.android.eventdef.k) this.first;
                String pairingCode = (String) this.second;
                com.heapanalytics.android.eventdef.e pairingSession = (com.heapanalytics.android.eventdef.e) this.third;
                Objects.requireNonNull(pairingFlow);
                try {
                    // The branch below runs only when showConfirmDialog returns false, in which
                    // case a warning is logged under the tag "HeapPostPairStart" before the two
                    // calls that follow.
                    if (!AlertDialogHelper.INSTANCE.showConfirmDialog(String.format(String.format("Please confirm that the following pairing code matches the one in your browser: %s.", pairingCode)), "Reject", "Accept", pairingFlow)) {
                        Log.w("HeapPostPairStart", "Failed to display pairing dialog for EV pairing flow. Unpairing.");
                        pairingSession.a();
                        pairingFlow.l.c(com.heapanalytics.android.eventdef.m.a.IDLE);
                    }
                    return;
                } catch (ThreadDeath e) {
                    // ThreadDeath is rethrown so thread termination still proceeds; every other
                    // throwable goes to ExceptionReporter and is not rethrown.
                    throw e;
                } catch (Throwable th) {
                    ExceptionReporter.report(th);
                    return;
                }
        }
    }
}
