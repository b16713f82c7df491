/*
 * Logs at info level through Timber that one of three call operations finished for a call id. It
 * is an RxJava Action, and the variant fixed at construction picks the message: 0 for pausing a
 * recording, 1 for starting one, and any other value for disconnecting a parked call.
 */
package unnamed;

import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class CallLogRunnable implements Action {
    public final String callId;
    public final int variant;

    public CallLogRunnable(String callId, int variant) {
        this.variant = variant;
        this.callId = callId;
    }

    @Override
    public final void run() {
        int i = this.variant;
        if (i == 0) {
            String str = this.callId;
            Intrinsics.checkNotNullParameter(str, "$callId");
            Timber.i(Intrinsics.stringPlus("pauseRecording success for ", str), new Object[0]);
        } else if (i != 1) {
            String str2 = this.callId;
            Intrinsics.checkNotNullParameter(str2, "$callId");
            Timber.i(Intrinsics.stringPlus("Disconnect parked call API invocation complete ", str2), new Object[0]);
        } else {
            String str3 = this.callId;
            Intrinsics.checkNotNullParameter(str3, "$callId");
            Timber.i(Intrinsics.stringPlus("startRecording success for ", str3), new Object[0]);
        }
    }
}
