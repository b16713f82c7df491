/*
 * Implements an RxJava completion Action that writes one info-level Timber line when an operation
 * succeeds. The int kind chooses the message and the single string is spliced into it, so one
 * class serves several call and domain operations.
 */
package unnamed;

import io.reactivex.functions.Action;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class LogSuccessRunnable implements Action {
    /**
     * Codes 0 to 4 select domain validation, pause recording, cancel transfer, cancel warm
     * transfer and unparking; any other value, such as 5 or -1, falls through to the parking
     * message.
     */
    public final int kind;
    /**
     * Holds the domain for kind 0 and a call id for every other kind.
     */
    public final String value;

    public LogSuccessRunnable(String str, int i2) {
        this.kind = i2;
        this.value = str;
    }

    @Override // unnamed.CompletionAction
    public final void run() {
        switch (this.kind) {
            case 0:
                String str = this.value;
                // Each branch checks the captured string first, so a null value stops the action
                // before anything is logged.
                Intrinsics.checkNotNullParameter(str, "$domain");
                String stringPlus = Intrinsics.stringPlus("validateDomain success : ", str);
                // Passing an empty argument array means Timber gets no format arguments for the
                // message.
                Object[] objArr = new Object[0];
                Timber.i(stringPlus, objArr);
                break;
            case 1:
                String str2 = this.value;
                Intrinsics.checkNotNullParameter(str2, "$callId");
                String stringPlus2 = Intrinsics.stringPlus("pauseRecording success for ", str2);
                Object[] objArr2 = new Object[0];
                Timber.i(stringPlus2, objArr2);
                break;
            case 2:
                String str3 = this.value;
                Intrinsics.checkNotNullParameter(str3, "$callId");
                String stringPlus3 = Intrinsics.stringPlus("cancelTransfer success for callId: ", str3);
                Object[] objArr3 = new Object[0];
                Timber.i(stringPlus3, objArr3);
                break;
            case 3:
                String str4 = this.value;
                Intrinsics.checkNotNullParameter(str4, "$callId");
                String stringPlus4 = Intrinsics.stringPlus("cancelWarmTransfer success for callId: ", str4);
                Object[] objArr4 = new Object[0];
                Timber.i(stringPlus4, objArr4);
                break;
            case 4:
                String str5 = this.value;
                Intrinsics.checkNotNullParameter(str5, "$callId");
                // Unlike the other branches, this message is built with plain concatenation and
                // ends with a trailing space, for example "Unparking request success for abc ".
                String message = "Unparking request success for " + str5 + " ";
                Object[] objArr5 = new Object[0];
                Timber.i(message, objArr5);
                break;
            default:
                String str6 = this.value;
                Intrinsics.checkNotNullParameter(str6, "$callId");
                String stringPlus5 = Intrinsics.stringPlus("Parking request success for ", str6);
                Object[] objArr6 = new Object[0];
                Timber.i(stringPlus5, objArr6);
                break;
        }
    }
}
