/*
 * A single object that plays three roles. As a Supplier it returns the value from
 * FlagSource.instance. As a Mapper it sorts a list of long arrays with RoundTripComparator and
 * returns the first. As a Consumer it rethrows any error it receives.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

import java.util.Collections

class LeastRoundTripPicker() : Consumer<Any?>, Mapper<Any?, Any?>, Supplier<Any?> {
    companion object {
        @JvmField
        val INSTANCE = LeastRoundTripPicker()
        @JvmField val FALLBACK = LeastRoundTripPicker()
    }

    // The argument is not used.
    constructor(timeSync: TimeSync) : this()

    override fun get(): Any? {
        val flag: Flag<Long> = Flags.longFlag
        return FlagSource.instance.get().value()
    }

    override fun apply(o: Any?): Any? {
        val list = o as MutableList<LongArray>
        // Sorts the caller's list in place, and an empty list throws at list[0].
        Collections.sort(list, RoundTripComparator(this))
        val timeSync = TimeSync.instance
        TimeLog.debug(TimeSync.TAG, "---- filterLeastRoundTrip: $list")
        return list[0]
    }

    override fun accept(o: Any?) {
        val e = o as Throwable
        // Wraps the incoming throwable so that it surfaces as an unhandled error.
        throw OnErrorNotImplementedException(e)
    }
}
