/*
 * Routes one click on a parked-call row to one of the row holder's two callbacks, chosen by the
 * disconnected flag fixed when the listener is built; both callbacks get the same call parameters.
 */
package unnamed;

import android.view.View;

import com.heapanalytics.android.internal.HeapInternal;

/**
 * The parked-call row's View/Close button: a disconnected call's row closes it, any other row
 * views its call.
 */
public final class ViewOrCloseClickListener implements View.OnClickListener {
    public final boolean isDisconnected;
    public final ParkedCallsAdapter.ParkedCallViewHolder callbacks;
    public final CallParams callParams;

    public ViewOrCloseClickListener(boolean isDisconnected, ParkedCallsAdapter.ParkedCallViewHolder callbacks, CallParams callParams) {
        this.isDisconnected = isDisconnected;
        this.callbacks = callbacks;
        this.callParams = callParams;
    }

    @Override
    public final void onClick(View view) {
        // Runs before the branch, so each click is handed to the analytics capture whichever
        // callback follows.
        HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
        if (isDisconnected) {
            callbacks.getCloseCallback().invoke(callParams);
        } else {
            callbacks.getViewCallback().invoke(callParams);
        }
    }
}
