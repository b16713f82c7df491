/*
 * Maps click events on a call screen into call session actions using the fragment's current state.
 * The int given to the constructor picks the control: recording, keypad or hold. Each apply reads
 * the fragment when it is called, so the same event can produce different actions over time.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.util.views.SelectableImageButton;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import kotlin.jvm.internal.Intrinsics;

public final class UiActionMapper implements io.reactivex.functions.Function<Object, Object> {
    public final int variant;
    public final CallFragment fragment;

    public UiActionMapper(CallFragment callFragment, int i) {
        this.variant = i;
        this.fragment = callFragment;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                CallFragment callFragment = this.fragment;
                kotlin.Unit event = (kotlin.Unit) obj;
                Intrinsics.checkNotNullParameter(callFragment, "this$0");
                Intrinsics.checkNotNullParameter(event, "it");
                // Not recording gives StartRecording; recording with pause disabled gives
                // NoAction; recording with pause enabled gives ToggleRecording with the opposite
                // of the paused state, so an unpaused call yields ToggleRecording(true).
                return callFragment.isRecording() ? callFragment.getCallsViewModel().pauseRecordingEnabled ? new CallSession.Action.UiAction.ToggleRecording(!callFragment.isRecordingPaused()) : CallSession.Action.UiAction.NoAction.INSTANCE : CallSession.Action.UiAction.StartRecording.INSTANCE;
            case 1:
                CallFragment keypadFragment = this.fragment;
                kotlin.Unit keypadEvent = (kotlin.Unit) obj;
                Intrinsics.checkNotNullParameter(keypadFragment, "this$0");
                Intrinsics.checkNotNullParameter(keypadEvent, "it");
                // The keypad flag is set before the KeyPad(false) action is returned.
                keypadFragment.setKeypadOpened(true);
                return new CallSession.Action.UiAction.KeyPad(false);
            // Any variant other than 0 and 1 handles the hold button.
            default:
                Fragment holdFragment = this.fragment;
                kotlin.Unit holdEvent = (kotlin.Unit) obj;
                Intrinsics.checkNotNullParameter(holdFragment, "this$0");
                Intrinsics.checkNotNullParameter(holdEvent, "it");
                // This needs the fragment's view to exist, because the button lookup is used right
                // away; the action carries the button's current selected state.
                View view = holdFragment.getView();
                return new CallSession.Action.UiAction.Hold(((SelectableImageButton) (view == null ? null : view.findViewById(com.dorvalin.freshcaller.R.id.callActionsHoldButton))).isSelected());
        }
    }
}
