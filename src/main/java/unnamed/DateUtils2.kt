/*
 * Keeps shared UTC and ISO 8601 SimpleDateFormat instances and turns backend call timestamps into
 * display strings. callTimeText picks its parser by the timestamp's suffix. It then chooses the
 * today, this-year or full-date pattern, using isCurrentYear, which compares years in the device's
 * default time zone.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils2 {
    val UTC_TIMEZONE = TimeZone.getTimeZone("UTC")
    inline fun utcCalendar(): Calendar {
        return Calendar.getInstance(UTC_TIMEZONE)
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own UTC formatter.
     */
    private val ISO_FORMATTER_HOLDER =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                formatter.timeZone = UTC_TIMEZONE
                return formatter
            }
        }

    /**
     * Computed once when the object is first initialized, so the value does not change during the
     * life of the process.
     */
    val CURRENT_DATE: String = SimpleDateFormat("dd MMM yyyy", Locale.US)
        .format(utcCalendar().time)

    val ISO_FORMAT_ZONED = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)

    fun isoFormatter() = ISO_FORMATTER_HOLDER.get()!!

    /**
     * Call times from the backend: ISO 8601 with milliseconds, in UTC ("Z") or with an offset.
     */
    val ISO_8601_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = UTC_TIMEZONE }

    val ISO_8601_FORMAT_NON_UTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)

    fun isCurrentYear(timestamp: Long): Boolean = isSameYear(timestamp)

    /**
     * A call time as the call logs show it: a row's "13 Mar 2025", or with withTime the details
     * sheet's "13 Mar 2025 at 2:00 PM"; null when it can't be read.
     */
    fun callTimeText(callTime: String?, withTime: Boolean): String? = try {
        // A trailing Z selects the UTC parser, and any other value is parsed with an offset such
        // as +05:30. A null callTime fails at !! and, like any parse error, returns null from the
        // catch.
        val time = (if (callTime!!.endsWith("Z")) ISO_8601_FORMAT else ISO_8601_FORMAT_NON_UTC).parse(callTime)!!.time
        SimpleDateFormat(
            when {
                // The pattern is chosen in device-local time. A time that is today shows as "2:00
                // PM", or "Today at 2:00 PM" when withTime is set.
                android.text.format.DateUtils.isToday(time) -> if (withTime) "'Today at' h:mm a" else "h:mm a"
                isCurrentYear(time) -> if (withTime) "MMM d 'at' h:mm a" else "d MMM"
                else -> if (withTime) "d MMM yyyy 'at' h:mm a" else "d MMM yyyy"
            },
            Locale.US,
        ).format(Date(time))
    } catch (e: Exception) {
        null
    }

    /**
     * The current year is read before the calendar is moved to the timestamp, because one Calendar
     * instance is reused in the default time zone.
     */
    fun isSameYear(timestamp: Long): Boolean {
        val currentTimestamp = Date(timestamp)
        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar.get(Calendar.YEAR)
        currentCalendar.time = currentTimestamp
        return currentYear == currentCalendar.get(Calendar.YEAR)
    }
}
