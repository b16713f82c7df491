package unnamed

import com.dorvalin.freshcaller.backend.model.Call

/**
 * Newest call first, by call time (ISO 8601 strings of one format sort as text).
 */
object CallLogComparator : Comparator<Call> {
    override fun compare(first: Call, second: Call): Int = second.call_time.orEmpty().compareTo(first.call_time.orEmpty())
}
