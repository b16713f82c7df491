/*
 * Delivers two kinds of results into a CallViewModel3, chosen by a selector fixed at construction.
 * Selector 0 publishes a participant list to mutedParticipants. Any other selector turns a Pair of
 * call state and parking flag into a banner message on errorMessage.
 */
package unnamed;

import com.dorvalin.freshcaller.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;
import timber.log.Timber;

public final class ParkingBannerListener implements ResultListener {
    public final int selector;
    public final CallViewModel3 viewModel;

    public ParkingBannerListener(CallViewModel3 viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object data) {
        switch (this.selector) {
            case 0:
                CallViewModel3 model = this.viewModel;
                List participants = (List) data;
                Intrinsics.checkNotNullParameter(model, "this$0");
                // MutableLiveData.setValue must run on the main thread, so results must reach this
                // listener there.
                model.mutedParticipants.setValue(participants);
                break;
            default:
                model = this.viewModel;
                Pair pair = (Pair) data;
                Intrinsics.checkNotNullParameter(model, "this$0");
                // pair.first is only logged; which message is set depends on pair.second alone.
                Triple state = (Triple) pair.first;
                Boolean isCallParkingEnabled = (Boolean) pair.second;
                Timber.d(Intrinsics.stringPlus("CALL_PARKING : Disable View(View/CallActions), Resume : ", state));
                MutableLiveData<String> errorMessage = model.errorMessage;
                // A null flag fails this check and throws before any message is set.
                Intrinsics.checkNotNullExpressionValue(isCallParkingEnabled, "isCallParkingEnabled");
                String message;
                // true picks the parked-calls default banner; false picks the message saying the
                // call cannot be switched during post-call.
                if (isCallParkingEnabled.booleanValue()) {
                    message = model.application.getString(R.string.parked_calls_tab_banner_default);
                } else {
                    message = model.application.getString(R.string.cannot_switch_when_on_post_call);
                }

                errorMessage.setValue(message);
        }

    }
}
