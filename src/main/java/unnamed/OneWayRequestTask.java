/*
 * A one-way pending request: handleResponse completes it with null when the response bundle has
 * "ack" set to true, and otherwise fails it with a zzq error.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.zzq;

public final class OneWayRequestTask extends PendingRequest<Void> {
    public OneWayRequestTask(int i, Bundle bundle) {
        super(i, 2, bundle);
    }

    @Override
    public final boolean isOneWay() {
        return true;
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        // A missing "ack" key counts as false, so an empty response fails.
        if (bundle.getBoolean("ack", false)) {
            complete(null);
        } else {
            fail(new zzq("Invalid response to one way request", null));
        }
    }
}
