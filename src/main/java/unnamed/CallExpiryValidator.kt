/*
 * Decides whether incoming call params are still valid by comparing their expiry with network time
 * rather than the phone clock. When they are invalid, it only logs diagnostics, and the result is
 * unchanged. It logs the params, then logs again if the expiry is negative or more than 5 hours
 * from network time. It then logs an InvalidParamsException with the phone time, the network time
 * and their gap if network time has passed the expiry.
 */
package unnamed

import java.util.Date
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

class CallExpiryValidator @Inject constructor(val networkTime: TimestampedItem) {
    /**
     * The check is strict. An expiry equal to network time is invalid, but delayedByMs is then 0,
     * so the last report is skipped.
     */
    fun isValid(callParams: CallParams.IncomingCallParams) = networkTime.date.let { date ->
        (callParams.getExpiry().first).let { expiry ->
            expiry.after(date).also { result ->
                val phoneTime = DateUtils2.utcCalendar().time
                if (!result) {
                    Timber.e(
                        Throwable(
                            """
                Invalid incoming params: $callParams.
            """.trimIndent()
                        )
                    )

                    // Report how far apart the expiry, the network time and the phone time are
                    val diffInHrs = (max(date.time, expiry.time) - min(date.time, expiry.time)) / (1000 * 60 * 60)
                    // Integer division truncates: a 5 h 59 min gap gives 5, which is not a long
                    // lock, while 6 h gives 6, which is.
                    val longLock = diffInHrs > 5
                    // A negative millisecond value means the expiry is before the epoch.
                    if (expiry.time < 0 || longLock) {
                        Timber.e(Throwable("Negative or too large a difference. (Expiry time : $expiry, Expiry time in Millis : ${expiry.time}, Current Time :$date)"))
                    }

                    // This is the gap in whole minutes; for example, 90,000 ms gives 1.
                    val phoneAndNetworkDiffInMins = (max(phoneTime.time, date.time) - min(phoneTime.time, date.time)) / 60_000
                    // The value is positive when network time is later than the expiry.
                    val delayedByMs = (date.time - expiry.time)
                    if (delayedByMs > 0) {
                        Timber.e(
                            InvalidParamsException(
                                """
                    Current time from phone : $phoneTime/${phoneTime.time}
                    Current time from network : $date/${date.time}
                    Diff between phone/NTP (secs) : $phoneAndNetworkDiffInMins 
                    PhoneAndNetworkTimeSame : ${phoneTime.time == date.time} 
                    Call Expiry : $expiry
                    Delayed by (secs) : $delayedByMs
                """.trimIndent()
                            )
                        )
                    }
                }
            }
        }
    }

    class InvalidParamsException(override val message: String) : Throwable(message)
}
