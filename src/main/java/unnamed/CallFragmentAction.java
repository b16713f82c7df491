/*
 * Maps items from a reactive call-screen stream to call-session UI actions on the owning
 * CallFragment, with classId picking the behaviour. Ids 0 and 1 first mark notes or keypad as
 * opened on the fragment and emit AddNotes(false) or KeyPad(true); id 2 emits a Speaker action
 * carrying the speaker button's current selected state; any other id builds a transfer-success
 * dialog, stores it on the fragment and emits Unit. Each branch casts the input to the type its
 * stream carries, so a mismatched classId fails with ClassCastException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.util.views.SelectableImageButton;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import com.heapanalytics.android.internal.HeapInternal;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CallFragmentAction implements io.reactivex.functions.Function<Object, Object> {
    public final int classId;
    public final CallFragment fragment;

    public CallFragmentAction(CallFragment callFragment, int classId) {
        this.classId = classId;
        this.fragment = callFragment;
    }

    @Override
    public final Object apply(Object obj) {
        int classId = this.classId;
        View view = null;
        switch (classId) {
            case 0: {
                CallFragment callFragment = this.fragment;
                Integer value = (Integer) obj;
                // Kotlin null checks: a null fragment or item throws before any fragment state
                // changes.
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "it");
                callFragment.setNotesOpened(true);
                return new CallSession.Action.UiAction.AddNotes(false);
            }
            case 1: {
                CallFragment callFragment = this.fragment;
                Unit unit = (Unit) obj;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                Intrinsics.checkNotNullParameter(unit, "it");
                callFragment.setKeypadOpened(true);
                return new CallSession.Action.UiAction.KeyPad(true);
            }
            case 2: {
                Fragment callFragment = this.fragment;
                Unit unit = (Unit) obj;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                Intrinsics.checkNotNullParameter(unit, "it");
                View rootView;
                // Reads the button from the fragment's view at call time, so the emitted state
                // matches what is on screen; the fragment's view must already be created.
                return new CallSession.Action.UiAction.Speaker(((SelectableImageButton) ((rootView = callFragment.getView()) != null
                        ? rootView.findViewById(com.dorvalin.freshcaller.R.id.callActionsSpeakerButton) : view))
                        .isSelected());
            }
            default: {
                CallFragment callFragment = this.fragment;
                QueueTransferResult result = (QueueTransferResult) obj;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // Inflated with a null parent because the layout goes into the dialog, not into
                // the fragment's view hierarchy.
                View alertView = LayoutInflater.from(callFragment.requireContext())
                        .inflate(com.dorvalin.freshcaller.R.layout.layout_transfer_successful_alert, null);
                HeapInternal.suppress_android_widget_TextView_setText((AppCompatTextView) alertView.findViewById(com.dorvalin.freshcaller.R.id.tvTransferStatusText),
                        callFragment.getString(com.dorvalin.freshcaller.R.string.queue_transfer_success_alert_desc, result.getQueueName()));
                AlertDialog.Builder builder = new AlertDialog.Builder(callFragment.requireContext(),
                        com.dorvalin.freshcaller.R.style.CommonAlertDialog);
                builder.setView(alertView);
                builder.setCancelable(true);
                // The dialog is only created and handed to the fragment here; this code does not
                // call show on it.
                callFragment.setTransferStatusAlertDialog(builder.create());
                return Unit.INSTANCE;
            }
        }
    }
}
