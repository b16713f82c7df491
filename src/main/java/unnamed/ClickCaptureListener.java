/*
 * A single shared click listener that passes each clicked view to the Heap analytics capture hook.
 */
package unnamed;

import android.view.View;

import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.heapanalytics.android.internal.HeapInternal;

public final class ClickCaptureListener implements View.OnClickListener {
    public static final ClickCaptureListener INSTANCE = new ClickCaptureListener();
    @Override
    public final void onClick(View view) {
        CallFragment.Companion fragment = CallFragment.Companion;
        // This is the only call made with the view, so attaching this listener adds capture
        // without any other click behavior.
        HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
    }
}
