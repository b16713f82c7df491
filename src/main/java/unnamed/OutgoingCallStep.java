/*
 * Turns call parameters into the request needed to connect a call, with caseIndex fixed at
 * construction selecting the direction. Case 0 handles an incoming call: it fetches a token from
 * the preparer's call repository and maps it through IncomingConnectParams. Every other index
 * handles an outgoing call: it rejects a number the backend marks invalid, builds a nine-entry
 * header map, optionally adds a product name, and wraps the map with the access token in an
 * OutgoingCallRequest. Both paths read the captured callParams and owner rather than relying on
 * the input value alone.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.OutgoingCallInfo;
import com.dorvalin.phoneprovider.calls.util.exception.InvalidOutgoingNumberException;

import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import timber.log.Timber;

public final class OutgoingCallStep<T, R> implements Function<T, R> {
    public final int caseIndex;
    /**
     * The params captured at construction. Both branches cast them to the incoming or outgoing
     * subtype, so they must match the chosen caseIndex.
     */
    public final CallParams callParams;
    public final CallPreparer owner;

    public OutgoingCallStep(CallParams callParams, CallPreparer owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callParams = callParams;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final R apply(T value) {
        switch (this.caseIndex) {
            case 0:
                {
                    CallParams callParams = this.callParams;
                    CallPreparer preparer = this.owner;
                    CallParams.IncomingCallParams incoming = (CallParams.IncomingCallParams) value;
                    Intrinsics.checkNotNullParameter(callParams, "$callParams");
                    Intrinsics.checkNotNullParameter(preparer, "this$0");
                    Intrinsics.checkNotNullParameter(incoming, "it");
                    // The captured params are used, not the incoming value, which is only
                    // null-checked. They must be IncomingCallParams or the cast throws.
                    CallParams.IncomingCallParams params = (CallParams.IncomingCallParams) callParams;
                    String userId = params.userId;
                    // An empty or null user id is only logged at debug level. Preparation still
                    // continues.
                    if ((userId != null && userId.length() != 0 ? 0 : 1) != 0) {
                        Timber.d("empty or null user id for incoming call id " + params.callId + ". Call params : " + callParams);
                    }
                    // Maps the repository's token Single through IncomingConnectParams built from
                    // the params.
                    io.reactivex.Single<String> flowable = preparer.getCallRepository().getToken();
                    IncomingConnectParams mapper = new IncomingConnectParams(params);
                    Objects.requireNonNull(flowable);
                    return (R) flowable.map(mapper);
                }
            default:
                {
                    CallParams callParams = this.callParams;
                    CallPreparer preparer = this.owner;
                    // The input pair is (Number, OutgoingCallInfo). The first element supplies
                    // FCNumber and the second supplies the rest of the request.
                    Pair pair = (Pair) value;
                    Intrinsics.checkNotNullParameter(callParams, "$callParams");
                    Intrinsics.checkNotNullParameter(preparer, "this$0");
                    Intrinsics.checkNotNullParameter(pair, "callinfoPair");
                    Timber.i(Intrinsics.stringPlus("Outgoing call info: ", pair.getSecond()));
                    Object infoObj = pair.getSecond();
                    Intrinsics.checkNotNullExpressionValue(infoObj, "callinfoPair.second");
                    OutgoingCallInfo info = (OutgoingCallInfo) infoObj;
                    com.dorvalin.freshcaller.backend.model.Number numberModel = (com.dorvalin.freshcaller.backend.model.Number) pair.getFirst();
                    String invalidReason = info.number_invalid_reason;
                    // A non-empty number_invalid_reason aborts with InvalidOutgoingNumberException
                    // carrying that reason. Null or empty lets the call proceed.
                    if ((invalidReason != null && invalidReason.length() != 0 ? 0 : 1) == 0) {
                        String invalidReasonText = info.number_invalid_reason;
                        Intrinsics.checkNotNullExpressionValue(invalidReasonText, "outGoingCallInfo.number_invalid_reason");
                        throw new InvalidOutgoingNumberException(invalidReasonText);
                    }
                    String userId = info.user_id;
                    if ((userId != null && userId.length() != 0 ? 0 : 1) != 0) {
                        Timber.d("empty or null user id for outgoing call id " + ((CallParams.OutgoingCallParams) callParams).callId + ". Call params : " + callParams);
                    }
                    Pair[] pairs = new Pair[9];
                    // From and Caller are both "client:" followed by user_id. A null user_id
                    // formats as client:null.
                    String from = String.format("client:%s", Arrays.copyOf(new Object[]{info.user_id}, 1));
                    Intrinsics.checkNotNullExpressionValue(from, "java.lang.String.format(this, *args)");
                    pairs[0] = new Pair<>("From", from);
                    String caller = String.format("client:%s", Arrays.copyOf(new Object[]{info.user_id}, 1));
                    Intrinsics.checkNotNullExpressionValue(caller, "java.lang.String.format(this, *args)");
                    pairs[1] = new Pair<>("Caller", caller);
                    String agentId = info.user_id;
                    pairs[2] = new Pair<>("agent", agentId);
                    String phoneNumber = callParams.getNumber();
                    pairs[3] = new Pair<>("phone_number", phoneNumber);
                    String selectedNumberId = info.selected_number_id;
                    pairs[4] = new Pair<>("callerId", selectedNumberId);
                    pairs[5] = new Pair<>("type", "outgoing");
                    // recipientName reuses the dialed phone number.
                    pairs[6] = new Pair<>("recipientName", phoneNumber);
                    String fcNumber = numberModel.number;
                    pairs[7] = new Pair<>("FCNumber", fcNumber);
                    CallParams.OutgoingCallParams outgoing = (CallParams.OutgoingCallParams) callParams;
                    String callId = outgoing.callId;
                    pairs[8] = new Pair<>("call_id", callId);
                    int capacity = MapsKt.mapCapacity(9);
                    // LinkedHashMap keeps the nine keys in the order they were added above.
                    Map<String, String> params = new LinkedHashMap<>(capacity);
                    MapsKt.putAll(params, pairs);
                    // Only the integration whose unique id has ordinal 0 gets a tenth entry,
                    // productName, chosen by isSales360Bundle.
                    if (outgoing.integrationDetails.getUniqueId().ordinal() == 0) {
                        params.put("productName", preparer.isSales360Bundle() ? "sales360" : "freshsales");
                        Timber.i(Intrinsics.stringPlus("Product name for outgoing call : ", !preparer.isSales360Bundle() ? "freshsales" : "sales360"));
                    }
                    // The access token must be non-null, or the check throws before the request is
                    // built.
                    String accessToken = info.accessToken;
                    Intrinsics.checkNotNullExpressionValue(accessToken, "outGoingCallInfo.accessToken");
                    return (R) new OutgoingCallRequest(accessToken, params);
                }
        }
    }
}
