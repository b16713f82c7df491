/*
 * Turns the results of several call-related requests into log lines, with the int passed to the
 * constructor choosing which message and payload type apply. The stored string is the domain or id
 * woven into the text, and each case casts the incoming object to the type its request emits.
 * Variants 0 and 2 (update notes) can also log a failure; the rest log success.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.CallSummary;
import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse;

import io.reactivex.functions.Consumer;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * One instance serves one request kind: variant 0 logs a failed domain check, 1 a call summary, 2
 * a notes update, and any other value a contact's recent calls.
 */
public final class CallLogConsumer implements Consumer {
    public final int variant;
    public final String value;

    public CallLogConsumer(String value, int i) {
        this.variant = i;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        String stringPlus;
        switch (this.variant) {
            case 0:
                String domain = this.value;
                // Only the domain goes into the message; the error itself is not logged.
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(domain, "$domain");
                stringPlus = Intrinsics.stringPlus("validateDomain failed : ", domain);
                Timber.i(stringPlus, new Object[0]);
                return;
            case 1:
                String summaryCallId = this.value;
                CallSummary callSummary = (CallSummary) obj;
                Intrinsics.checkNotNullParameter(summaryCallId, "$callId");
                stringPlus = Intrinsics.stringPlus("getCallSummary success for callId: ", summaryCallId);
                Timber.i(stringPlus, new Object[0]);
                return;
            case 2:
                String notesCallId = this.value;
                UpdateNotesResponse updateNotesResponse = (UpdateNotesResponse) obj;
                Intrinsics.checkNotNullParameter(notesCallId, "$callId");
                // Anything other than an explicit TRUE, including a null flag, takes the failure
                // path logged at warn level.
                if (Intrinsics.areEqual(updateNotesResponse.success, Boolean.TRUE)) {
                    stringPlus = Intrinsics.stringPlus("Update notes success for callID: ", notesCallId);
                    Timber.i(stringPlus, new Object[0]);
                    return;
                }
                StringBuilder builder = new StringBuilder("Update notes failed for callID: ");
                builder.append(notesCallId);
                builder.append(' ');
                String errorMessage = updateNotesResponse.error;
                // A missing error text becomes empty, so callId "42" with a null error logs
                // "Update notes failed for callID: 42 " with a trailing space.
                if (errorMessage == null) {
                    errorMessage = "";
                }
                builder.append(errorMessage);
                stringPlus = builder.toString();
                Timber.w(stringPlus, new Object[0]);
                return;
            // Reached by every variant above 2 as well as 3, so the payload must then be a List or
            // the cast fails.
            default:
                String contactId = this.value;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(contactId, "$contactId");
                stringPlus = Intrinsics.stringPlus("getRecentCallsForContact success for contactId : ", contactId);
                Timber.i(stringPlus, new Object[0]);
                return;
        }
    }
}
