/*
 * Bridges a voice SDK Call's lifecycle callbacks to a calling provider and an RxJava emitter. A
 * successful connection stores the call as activeCall and emits true, unless the provider's
 * current state already counts as ended, in which case the call is disconnected; ringing applies
 * the same check. A connection failure goes downstream as an error, disconnection emits false, and
 * reconnect events update activeCall.
 */
package unnamed

import com.twilio.voice.Call
import com.twilio.voice.CallException
import io.reactivex.FlowableEmitter
import timber.log.Timber

class TwilioCallListener(private val callSession: TwilioCallingProvider, private val deliveryCallback: FlowableEmitter<Boolean>) : Call.Listener {

    override fun onCallQualityWarningsChanged(call: Call, currentWarnings: MutableSet<Call.CallQualityWarning>, previousWarnings: MutableSet<Call.CallQualityWarning>) {
        super.onCallQualityWarningsChanged(call, currentWarnings, previousWarnings)
    }

    override fun onConnected(call: Call) {
        Timber.i("Twilio connected callSid : ${call.sid}")
         // A hang-up requested before the connection completed wins here, so the late connection
         // is torn down and nothing is emitted.
         if (callSession.isCallEnded(callSession.currentState())) {
             Timber.i("Call connected. Disconnect was called. Disconnecting... ${call.sid}")
             call.disconnect()
         } else {
             callSession.activeCall = call
             deliveryCallback.onNext(true)
         }
    }

    override fun onConnectFailure(call: Call, callException: CallException) {
        // tryOnError returns false when the downstream is cancelled or already terminated, so the
        // failure is only logged rather than passed to the global error handler.
        if (deliveryCallback.tryOnError(callException)) {
            Timber.e(callException, "Delivered downstream: ${callException.explanation} ${call.sid}")
        } else Timber.e(callException, "Undelivered: ${callException.explanation} ${call.sid}")
    }

    override fun onReconnected(call: Call) {
        callSession.activeCall = call
    }

    override fun onReconnecting(call: Call, callException: CallException) {
        val message = callException.explanation
        callSession.activeCall = call
        Timber.e(callException, message)
    }

    override fun onDisconnected(call: Call, e: CallException?) {
        Timber.e(e)
        // Disconnection is sent as a value, not as completion, so the emitter is not terminated by
        // this callback.
        deliveryCallback.onNext(false)
    }

    override fun onRinging(call: Call) {
        Timber.d("Started ringing... ${call.sid}")
        if (callSession.isCallEnded(callSession.currentState())) {
            Timber.i("Started ringing. Disconnect was called. Disconnecting... ${call.sid}")
            call.disconnect()
        }
    }
}
