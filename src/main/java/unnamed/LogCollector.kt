package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.subjects.PublishSubject
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * The Timber tree that keeps the app's log lines for upload: every line logged through Timber, and
 * every entry put on [logSubject] directly (the push service does so for push payloads), is stored
 * in the local log table, from where PushLogWorker uploads them.
 */
@Singleton
class LogCollector @Inject constructor(
    private val logsDataSource: LogsDataSource,
    private val schedulerProvider: SchedulerProvider
) : Timber.Tree() {

    /** One logged line; isBackground is true when the app was not in the foreground. */
    data class LogEntry(
        val priority: Int,
        val tag: String?,
        val message: String,
        val logDate: Date,
        val isBackground: Boolean
    )

    val logSubject: PublishSubject<LogEntry> = PublishSubject.create()

    /** The process lifecycle, read to tell foreground from background. */
    val lifecycleOwner: Lazy<LifecycleOwner> = lazy { ProcessLifecycleOwner.get() }

    init {
        logSubject
            .observeOn(schedulerProvider.io())
            .map { toStoredEntry(it) }
            .concatMapCompletable { entry -> logsDataSource.saveCall(entry).onErrorComplete() }
            .subscribe({}, {})
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val text = if (t != null) message + "\n" + android.util.Log.getStackTraceString(t) else message
        logSubject.onNext(LogEntry(priority, tag, text, Date(), isInBackground()))
    }

    private fun isInBackground(): Boolean =
        !lifecycleOwner.value.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * The message is trimmed, its line breaks removed and it is capped at 4096 characters; the
     * stored content reads "tag  : message".
     */
    private fun toStoredEntry(entry: LogEntry): unnamed.LogEntry {
        val message = entry.message.trim().replace("\n", "").take(4096)
        val priorityName = when (entry.priority) {
            2 -> "VERBOSE"
            3 -> "DEBUG"
            4 -> "INFO"
            5 -> "WARN"
            6 -> "ERROR"
            7 -> "ASSERT"
            else -> throw IllegalStateException("unknown Priority : ${entry.priority}")
        }
        val timestamp = DateUtils2.isoFormatter().format(entry.logDate)
        val content = (entry.tag ?: "unknown Tag") + "  : " + message
        return unnamed.LogEntry(0, priorityName, timestamp, entry.isBackground, content)
    }
}
