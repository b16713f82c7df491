package unnamed

/**
 * The prepared connect request: the voice access token and the parameters sent with the connect.
 * Built for outgoing calls from the fetched outgoing call info, and for incoming calls from the
 * push parameters of the agent's leg.
 */
data class OutgoingCallRequest(
    @JvmField val accessToken: String,
    @JvmField val params: Map<String, String>
) : ProviderState
