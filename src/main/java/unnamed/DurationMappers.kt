package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/** Steps of CallDurationViewModel's stream of the incoming calls waiting to be answered. */
object DurationMappers {
    /** The number of incoming calls waiting. */
    @JvmField
    val TICK = Function<List<CallParams.IncomingCallParams>, Int> { it.size }
}

object DurationErrorHandlers {
    @JvmField
    val ON_ERROR = Consumer<Throwable> { Timber.e(it, "Counting the incoming calls failed") }
}
