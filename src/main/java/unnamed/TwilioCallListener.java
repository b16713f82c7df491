package unnamed;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;

import io.reactivex.FlowableEmitter;
import timber.log.Timber;

/**
 * Reports the connection outcome to deliveryCallback: true on connect and false on every
 * disconnect.
 *
 * The Java copy of TwilioCallListener.kt: Kotlin cannot compile against the voice SDK's Call,
 * whose package-private supertype the SDK jar does not list as a nested class, so this copy is the
 * one the build compiles.
 */
public final class TwilioCallListener implements Call.Listener {
    private final TwilioCallingProvider callSession;
    private final FlowableEmitter<Boolean> deliveryCallback;

    public TwilioCallListener(TwilioCallingProvider callSession, FlowableEmitter<Boolean> deliveryCallback) {
        this.callSession = callSession;
        this.deliveryCallback = deliveryCallback;
    }

    @Override
    public void onConnected(Call call) {
        Timber.i("Twilio connected callSid : " + call.getSid());
        // A disconnect was requested while connecting. The call is hung up, activeCall is not set
        // and true is not emitted.
        if (callSession.isCallEnded(callSession.currentState())) {
            Timber.i("Call connected. Disconnect was called. Disconnecting... " + call.getSid());
            call.disconnect();
        } else {
            callSession.setActiveCall(call);
            deliveryCallback.onNext(true);
        }
    }

    @Override
    public void onConnectFailure(Call call, CallException callException) {
        // A connect failure is delivered downstream as an error when the stream still takes one.
        if (deliveryCallback.tryOnError(callException)) {
            Timber.e(callException, "Delivered downstream: " + callException.getExplanation() + " " + call.getSid());
        } else {
            Timber.e(callException, "Undelivered: " + callException.getExplanation() + " " + call.getSid());
        }
    }

    @Override
    public void onReconnected(Call call) {
        callSession.setActiveCall(call);
    }

    @Override
    public void onReconnecting(Call call, CallException callException) {
        String message = callException.getExplanation();
        // activeCall follows the call during reconnect, so later actions target it.
        callSession.setActiveCall(call);
        Timber.e(callException, message);
    }

    @Override
    public void onDisconnected(Call call, CallException e) {
        Timber.e(e);
        // false is emitted on every disconnect, including one after a successful connect.
        deliveryCallback.onNext(false);
    }

    @Override
    public void onRinging(Call call) {
        Timber.d("Started ringing... " + call.getSid());
        // A pending disconnect is honoured as early as ringing.
        if (callSession.isCallEnded(callSession.currentState())) {
            Timber.i("Started ringing. Disconnect was called. Disconnecting... " + call.getSid());
            call.disconnect();
        }
    }
}
