/*
 * Logs a debug line naming the stored player intent whenever the observed value changes; the value
 * itself is ignored.
 */
package unnamed;

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import androidx.lifecycle.Observer;
import timber.log.Timber;

public final class CallRecordingActionListener implements Observer {
    public final int kind;
    public final CallRecordingConnectionManager.PlayerIntent action;

    public CallRecordingActionListener(CallRecordingConnectionManager.PlayerIntent playerIntent, int kind) {
        this.kind = kind;
        this.action = playerIntent;
    }

    @Override public final void onChanged(Object value) {
        // kind 0 logs the not-connected message; every other kind logs the resume message.
        switch (this.kind) {
            case 0: {
                Timber.d("Received " + this.action + " when not connected");
                return;
            }
            default: {
                Timber.d("Resuming " + this.action + " after connection");
                return;
            }
        }
    }
}
