/*
 * Routes a click on a parked-call row to one of two view-holder callbacks, chosen by a flag fixed
 * at construction, and hands that callback the stored call parameters.
 */
package unnamed;

import android.view.View;

import com.heapanalytics.android.internal.HeapInternal;

public final class CallFilterClickListener implements View.OnClickListener {
    public final ParkedCallsAdapter.ParkedCallViewHolder callbacks;
    public final CallParams callParams;
    public final boolean isVoicemailFilter;

    public CallFilterClickListener(boolean z, ParkedCallsAdapter.ParkedCallViewHolder parkedCallViewHolder, CallParams callActionData) {
        this.isVoicemailFilter = z;
        this.callbacks = parkedCallViewHolder;
        this.callParams = callActionData;
    }

    @Override
    public final void onClick(View view) {
        boolean z = this.isVoicemailFilter;
        ParkedCallsAdapter.ParkedCallViewHolder callbacks = this.callbacks;
        CallParams callParams = this.callParams;
        // The Heap analytics capture runs before either callback, so every click is recorded
        // whichever branch follows.
        HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
        // True calls the view callback and false calls the resume callback, whatever the field's
        // name suggests.
        if (z) {
            callbacks.getViewCallback().invoke(callParams);
        } else {
            callbacks.getResumeCallback().invoke(callParams);
        }
    }
}
