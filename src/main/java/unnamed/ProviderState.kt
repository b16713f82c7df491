package unnamed

/**
 * What a calling provider prepares before it connects a call: the access token and the parameters
 * its voice engine connects with. The provider's state machine is typed on it.
 */
interface ProviderState
