/*
 * Contract for saving, paging, counting and pushing log entries, with RxJava Completable for
 * writes and Single for reads; pages are addressed by an offset.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Logs
import io.reactivex.Completable
import io.reactivex.Single

interface LogsDataSource {

  fun saveLogs(logs: Logs): Completable

  fun saveCall(log: LogEntry): Completable

  fun saveCalls(calls: List<LogEntry>): Completable

  fun loadPage(offset: Int): Single<List<LogEntry>>

  fun getCount(): Single<Int>

  fun pushLogs(logs: ApiLogs): Completable
}
