/*
 * Logs the result of an availability check for one Feature, chosen by type. Type 0 gets a Success
 * and logs at info level whether feature.l is enabled. Any other type gets a Throwable and logs at
 * debug level why the check could not be made. Neither branch changes any state.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.Success;
import timber.log.Timber;

public final class FeatureAvailabilityObserver
        implements br {
    public final int type;
    public final Feature feature;

    public FeatureAvailabilityObserver(Feature feature, int n) {
        this.type = n;
        this.feature = feature;
    }

    @Override
    public final void g(Object object) {
        switch (this.type) {
            case 0: {
                Feature feature = this.feature;
                Success success = (Success)object;
                d80.l(feature, "$feature");
                Boolean enabled = success.success;
                d80.k(enabled, "it.success");
                // The boxed Boolean is unboxed here, so a null success field throws
                // NullPointerException.
                if (enabled) {
                    String message = d80.B(feature.l, " is enabled for this account!!");
                    Object[] objectArray = new Object[0];
                    Timber.i(message, objectArray);
                } else {
                    String message = d80.B(feature.l, " is not enabled for this account!!");
                    Object[] objectArray = new Object[0];
                    Timber.i(message, objectArray);
                }
                return;
            }
            default: {
                Feature feature = this.feature;
                Throwable throwable = (Throwable)object;
                d80.l(feature, "$feature");
                // getMessage can be null, and then the text reads "due to null".
                String message = "Cannot check availability of " + feature.l + " due to " + throwable.getMessage();
                Object[] objectArray = new Object[0];
                Timber.d(message, objectArray);
                return;
            }
        }
    }
}
