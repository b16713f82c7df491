package unnamed

import io.reactivex.functions.Function

/**
 * The connect request for the agent's leg of an incoming call: the voice access token with the
 * call's id and type, from the agent's client.
 */
class IncomingConnectParams(
    private val params: CallParams.IncomingCallParams
) : Function<String, OutgoingCallRequest> {
    override fun apply(accessToken: String): OutgoingCallRequest {
        val client = String.format("client:%s", params.userId)
        return OutgoingCallRequest(
            accessToken,
            linkedMapOf(
                "From" to client,
                "Caller" to client,
                "agent" to params.userId,
                "call_id" to params.callId,
                "type" to params.type,
                "phone_number" to params.fromNumber
            )
        )
    }
}
