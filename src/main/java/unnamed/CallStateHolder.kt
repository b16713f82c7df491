/*
 * Holds preallocated idle, loading and success Resource instances; the success instance carries
 * CallStateHolder itself as its value.
 */
package unnamed

object CallStateHolder {
    @JvmField
    val firstSignal = Resource.Idle<CallStateHolder>()
    @JvmField
    val secondSignal = Resource.Loading<CallStateHolder>()
    @JvmField
    val thirdSignal = Resource.Success<CallStateHolder>(CallStateHolder)
}
