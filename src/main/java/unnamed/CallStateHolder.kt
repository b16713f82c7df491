package unnamed

/**
 * Shared idle, loading and success instances, so callers reuse one object of each.
 */
object CallStateHolder {
    @JvmField
    val firstSignal = LoadState.Idle<CallStateHolder>()
    @JvmField
    val secondSignal = LoadState.Loading<CallStateHolder>()
    @JvmField
    val thirdSignal = LoadState.Success2<CallStateHolder>(CallStateHolder)
}
