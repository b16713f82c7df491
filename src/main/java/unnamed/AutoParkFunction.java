/*
 * Decides whether the current call must be parked before switching to another call, and turns that
 * into a stream of CallSwitchResult values. The input pair says whether parking is needed and
 * which provider holds the current call. If parking is needed and allowed, a ParkInfo naming the
 * call being swapped in is built and the current call is parked through that provider. The
 * provider's state stream is then reduced to one result for the swap parameters.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.CallDetails;
import com.dorvalin.freshcaller.backend.model.ParkInfo;
import com.squareup.wire.Message;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class AutoParkFunction implements Transform {
    public final CallParkingManager presenter;
    public final CallParams swapCallParams;
    public final ParkInfo.ParkType callParkType;

    public AutoParkFunction(CallParkingManager callParkingManager, CallParams callActionData, ParkInfo.ParkType parkType) {
        this.presenter = callParkingManager;
        this.swapCallParams = callActionData;
        this.callParkType = parkType;
    }

    @Override
    public final Object convert(Object o) throws IllegalAccessException, InstantiationException {
        CallParkingManager presenter = this.presenter;
        CallParams swapCallParams = this.swapCallParams;
        ParkInfo.ParkType callParkType = this.callParkType;
        // The pair carries (needs parking, current provider), read below as component1 and
        // component2.
        Pair2 pair2 = (Pair2) o;
        // Kotlin null checks that throw if the captured fields or the incoming pair are null,
        // before any branch runs.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(swapCallParams, "$swapCallParams");
        Intrinsics.checkNotNullParameter(callParkType, "$callParkType");
        Intrinsics.checkNotNullParameter(pair2, "$dstr$currentCallNeedsParking$currentProvider");
        boolean component1 = (Boolean) pair2.first;
        CallProvider component2 = (CallProvider) pair2.second;
        EventStream result;
        // Three outcomes: no parking needed, parking needed but not allowed, or park and wait.
        if (component1) {
            // When the presenter's userLevelFlagSet is false, a single Failure with a "Not
            // Allowed" throwable is emitted and nothing is parked.
            if (!presenter.userLevelFlagSet) {
                CallSwitchResult.Failure failure = new CallSwitchResult.Failure<>(swapCallParams, new Throwable("Not Allowed"));
                result = new JustStream<>(failure);
            } else {
                Timber.d(StringHelper.appendToString(StringHelper.newBuilder("CALL_PARKING: AUTO-PARK : Current call ["), component2.getParkInfo().callId, "] needs to be parked"));
                // The swapped call id comes straight from IncomingCallParams. Otherwise it is read
                // from the call details of the provider that callingProviderManager finds for the
                // params. It stays null if no provider is found or that provider has no details.
                String id;
                if (swapCallParams instanceof CallParams.IncomingCallParams) {
                    id = ((CallParams.IncomingCallParams) swapCallParams).callId;
                } else {
                    CallProvider provider = presenter.callingProviderManager.findProvider(swapCallParams);
                    if (provider != null) {
                        CallDetails details = provider.getCallDetails();
                        if (details != null) {
                            id = details.id;
                        } else {
                            id = null;
                        }
                    } else {
                        id = null;
                    }
                }
                // The builder is created by reflection, so convert declares IllegalAccessException
                // and InstantiationException. Only parkType and swappedCallId are set before
                // build.
                Message.Builder<ParkInfo, ParkInfo.Builder> newTypeBuilder = (Message.Builder) ParkInfo.Builder.class
                        .newInstance();
                Intrinsics.checkNotNullExpressionValue(newTypeBuilder, "typeBuilder");
                ParkInfo.Builder parkInfoBuilder = (ParkInfo.Builder) newTypeBuilder;
                parkInfoBuilder.parkType = callParkType;
                parkInfoBuilder.swappedCallId = id;
                Message message = newTypeBuilder.build();
                Intrinsics.checkNotNullExpressionValue(message, "typeBuilder.build()");
                // The park request goes to the current call's provider, not the provider of the
                // call being swapped in.
                CallProvider.DefaultImpls.park(component2, null, (ParkInfo) message, 1, null);
                EventStream stateStream = component2.observeState();
                ProviderStateMapper mapper = ProviderStateMapper.INSTANCE;
                Objects.requireNonNull(stateStream);
                // The provider's state is mapped by ProviderStateMapper and run on the presenter's
                // scheduler. Only the first value that passes the IdentityFunction filter is kept
                // and turned into a result by CallParamsFunction. A Fallback result for the same
                // params is passed to fallbackTo.
                result = new MappedStream<>(stateStream, mapper).runOn(presenter.scheduler).filter(IdentityFunction.INSTANCE).take(1L).map(new CallParamsFunction(swapCallParams, 1)).fallbackTo(new CallSwitchResult.Fallback<>(swapCallParams));
            }
        } else {
            // No parking needed: a single NoParkingNeeded result is emitted at once, and the
            // provider is not touched.
            CallSwitchResult.NoParkingNeeded noParkingNeeded = new CallSwitchResult.NoParkingNeeded<>(swapCallParams);
            result = new JustStream<>(noParkingNeeded);
        }
        return result;
    }
}
