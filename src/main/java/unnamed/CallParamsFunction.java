/*
 * Converts a value into a Resource that carries the stored call parameters, with the variant fixed
 * at construction choosing the rule. Variant 0 turns a Boolean Resource into a Resource of the
 * same state that holds the parameters instead. Any other variant turns any CallState into a
 * Success holding the parameters.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.data.CallState;
import kotlin.jvm.internal.Intrinsics;

public final class CallParamsFunction implements Converter {
    public final SwappiedCallParams params;
    public final int variant;

    public CallParamsFunction(SwappiedCallParams swappiedCallParams, int i) {
        this.variant = i;
        this.params = swappiedCallParams;
    }

    @Override
    public final Object convert(Object obj) {
        int i = this.variant;
        SwappiedCallParams swappiedCallParams = this.params;
        switch (i) {
            case 0:
                Resource resource = (Resource) obj;
                Intrinsics.l(swappiedCallParams, "$params");
                Intrinsics.l(resource, "it");
                // A Success whose data is false falls through to Loading, not to Failure. The data
                // is cast to Boolean, so a Success with any other payload type throws
                // ClassCastException.
                if (resource instanceof Resource.Success2 && ((Boolean) ((Resource.Success2) resource).data).booleanValue()) {
                    return new Resource.Success2(swappiedCallParams);
                }
                if (resource instanceof Resource.Failure) {
                    // Keeps the original throwable and swaps only the payload to the parameters.
                    return new Resource.Failure(swappiedCallParams, ((Resource.Failure) resource).throwable);
                }
                return new Resource.Loading(swappiedCallParams);
            // The incoming CallState is cast but its value is never read, so every state maps to
            // the same Success.
            default:
                CallState callState = (CallState) obj;
                Intrinsics.l(swappiedCallParams, "$swapCallParams");
                Intrinsics.l(callState, "it");
                return new Resource.Success2(swappiedCallParams);
        }
    }
}
