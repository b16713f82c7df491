package unnamed

import android.util.Log
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import timber.log.Timber

/**
 * Keeps the app's log lines in the local log store, from which PushLogWorker uploads them, as
 * "tag  : message"; the message is trimmed, loses its line breaks and is capped at 4096
 * characters.
 */
@Singleton
class LogTimberTree @Inject constructor(private val logs: Provider<LogsDataSource>) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val entry = LogEntry(
            0,
            PRIORITY_NAMES[priority] ?: return,
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date()),
            false,
            (tag ?: "unknown Tag") + "  : " + message.trim().replace("\n", "").take(4096)
        )
        logs.get().saveCall(entry).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }

    private companion object {
        val PRIORITY_NAMES = mapOf(
            Log.VERBOSE to "VERBOSE", Log.DEBUG to "DEBUG", Log.INFO to "INFO",
            Log.WARN to "WARN", Log.ERROR to "ERROR", Log.ASSERT to "ASSERT"
        )
    }
}
