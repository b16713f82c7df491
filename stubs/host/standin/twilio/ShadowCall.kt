/*
 * Stands in for the native voice engine behind com.twilio.voice.Call (a call of the served voice SDK) under
 * Robolectric: the engine is a device library that can't run here, so this shadow replaces the Call's constructor
 * and every method that reaches the engine; none of the class's native methods runs. Registered, with the package
 * com.twilio.voice instrumented, in src/test/resources/robolectric.properties.
 *
 * The call's leg is the backend stand-in's call record (standin.backend.Backend.current):
 * - connect: the backend takes the access token (connectVoice): the outgoing call getOugoingCallInfo made for it,
 *   else the call that params call_id names (the agent's leg of an incoming call, or of an unparked call, which the
 *   agent rejoins; parking ends the agent's leg, see ShadowMelbevia.parkCall). Refused: the call ends with onConnectFailure (20101 for a token the
 *   backend did not issue, 31481 for a call that is unknown or no longer ringing). Accepted: the call takes the
 *   record's sid, goes RINGING (onRinging), then CONNECTED (onConnected) and the backend answers the call
 *   (answerCall).
 * - mute, hold and sendDigits act only while the call is not DISCONNECTED, as the SDK's do; the leg keeps them
 *   (isMuted, isOnHold) and the record keeps them too (muted, held, digits).
 * - disconnect, once: DISCONNECTED, the backend ends the call (endCall; a parked call stays), then onDisconnected(call, null).
 * Each step is a message on the looper of the thread that connected (the main looper for a thread without one),
 * where the SDK calls the listener; no step runs after the call is disconnected.
 * For a test or the host, the far end's part: hangUpFarEnd, loseConnection and regainConnection.
 */
package standin.twilio

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorvalin.freshcaller.backend.model.Error.ErrorType
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.backend.Backend
import standin.backend.BackendError
import standin.backend.BackendServer

@Implements(value = Call::class, isInAndroidSdk = false)
class ShadowCall {
    @RealObject
    private lateinit var call: Call

    private lateinit var listener: Call.Listener
    private lateinit var handler: Handler
    private var state = Call.State.CONNECTING
    private var sid: String? = null
    private var muted = false
    private var onHold = false
    private var disconnectCalled = false

    /** The backend's id of the call this leg belongs to, once the backend took the connect. */
    var callId: String? = null
        private set

    /** DTMF digits sent on this call, in order. */
    var digits = ""
        private set

    /** The options of the connect (access token and params), as the app gave them. */
    var connectOptions: ConnectOptions? = null
        private set

    @Implementation
    fun __constructor__(context: Context, accessToken: String, listener: Call.Listener) {
        this.listener = listener
    }

    @Implementation
    fun connect(options: ConnectOptions) {
        connectOptions = options
        handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        step {
            val id = try {
                Backend.use { it.connectVoice(options.accessToken, options.params["call_id"]) }
            } catch (e: BackendError) {
                fail(if (e.type == ErrorType.SESSION_EXPIRED) 20101 else CallException.EXCEPTION_CALL_OR_TRANSACTION_DOES_NOT_EXIST_ERROR, e)
                return@step
            }
            callId = id
            sid = Backend.use { it.callSid(id) }
            state = Call.State.RINGING
            listener.onRinging(call)
            step {
                try {
                    Backend.use { it.answerCall(id) }
                } catch (e: BackendError) {
                    fail(CallException.EXCEPTION_CALL_OR_TRANSACTION_DOES_NOT_EXIST_ERROR, e)
                    return@step
                }
                state = Call.State.CONNECTED
                listener.onConnected(call)
            }
        }
    }

    @Implementation
    fun getSid(): String? = sid

    @Implementation
    fun getState(): Call.State = state

    @Implementation
    fun isMuted(): Boolean = muted

    @Implementation
    fun isOnHold(): Boolean = onHold

    @Implementation
    fun mute(mute: Boolean) {
        if (state == Call.State.DISCONNECTED) return
        muted = mute
        record { it.muted = mute }
    }

    @Implementation
    fun hold(hold: Boolean) {
        if (state == Call.State.DISCONNECTED) return
        onHold = hold
        record { it.held = hold }
    }

    @Implementation
    fun sendDigits(digits: String) {
        require(digits.matches(Regex("^[0-9*#w]+$"))) { "digits string must not be null and should only contains 0-9, *, #, or w characters" }
        if (state == Call.State.DISCONNECTED) return
        this.digits += digits
        record { it.digits += digits }
    }

    @Implementation
    fun disconnect() {
        if (disconnectCalled || state == Call.State.DISCONNECTED) return
        disconnectCalled = true
        handler.post { end() }
    }

    /** The far end hangs up: the call ends as by disconnect. */
    fun hangUpFarEnd() {
        if (state != Call.State.DISCONNECTED) step { end() }
    }

    /** The connected call loses its media connection: RECONNECTING, onReconnecting. */
    fun loseConnection() = step {
        if (state == Call.State.CONNECTED) {
            state = Call.State.RECONNECTING
            listener.onReconnecting(call, exception(CallException.EXCEPTION_MEDIA_CONNECTION_FAILED, "Media connection failed", null))
        }
    }

    /** A reconnecting call has its connection back: CONNECTED, onReconnected. */
    fun regainConnection() = step {
        if (state == Call.State.RECONNECTING) {
            state = Call.State.CONNECTED
            listener.onReconnected(call)
        }
    }

    /** Posts a step of the call; it runs only while the call is neither disconnected nor being disconnected. */
    private fun step(action: () -> Unit) {
        handler.post { if (!disconnectCalled && state != Call.State.DISCONNECTED) action() }
    }

    private fun end() {
        if (state == Call.State.DISCONNECTED) return
        state = Call.State.DISCONNECTED
        callId?.let { id -> Backend.use { it.endCall(id) } }
        listener.onDisconnected(call, null)
    }

    private fun fail(code: Int, cause: BackendError) {
        state = Call.State.DISCONNECTED
        listener.onConnectFailure(call, exception(code, if (code == 20101) "Invalid Access Token" else "Call or transaction does not exist", cause.message))
    }

    private fun record(change: (BackendServer.CallRec) -> Unit) {
        callId?.let { id -> Backend.use { change(it.callRecord(id)) } }
    }

    private fun exception(code: Int, message: String, explanation: String?): CallException =
        ReflectionHelpers.callConstructor(CallException::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, code),
            ClassParameter.from(String::class.java, message),
            ClassParameter.from(String::class.java, explanation))
}
