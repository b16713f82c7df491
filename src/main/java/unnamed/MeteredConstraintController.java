/*
 * Decides whether work must wait for a suitable network, using the network tracker that
 * ConstraintControllers.getInstance shares. isConstrained selects which work this controller
 * watches, and isConstrainedValue judges each reported network state.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Controller that responds to changes in Metered state of the network.
 */
public class MeteredConstraintController extends BaseConstraintController {

    /**
     * @param context The application context.
     */
    public MeteredConstraintController(Context context, TrackerParams taskExecutor) {
        super((NetworkTracker) ConstraintControllers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        NetworkType requiredNetworkType = workSpec.constraints.requiredNetworkType;
        // Applies to work needing UNMETERED, and to TEMPORARILY_UNMETERED only on API 30 (R) or
        // later.
        return requiredNetworkType == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean isConstrainedValue(Object value) {
        ConstraintState state = (ConstraintState) value;
        // A disconnected network, or a connected but metered one, holds the work back; only
        // connected and unmetered frees it.
        return !state.connected || state.metered;
    }
}
