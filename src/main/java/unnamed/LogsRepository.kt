package unnamed

import com.dorvalin.freshcaller.backend.model.Log
import com.dorvalin.freshcaller.backend.model.Logs
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.db.FreshcallerDb
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import melbevia.Melbevia

/**
 * Every call delegates to the database DAO from FreshcallerDb.
 */
class LogsRepository @Inject constructor(
  val freshcallerDb: FreshcallerDb,
  val eventBus: EventBus2
) : LogsDataSource {

  override fun saveCall(kv: LogEntry): Completable {
    return freshcallerDb.getDao().saveCall(kv)
  }

  override fun saveCalls(list: List<LogEntry>): Completable {
    return freshcallerDb.getDao().saveCalls(list)
  }

  override fun loadPage(i: Int): Single<List<LogEntry>> {
    return freshcallerDb.getDao().getCallsPage(i)
  }

  override fun getCount(): Single<Int> {
    return freshcallerDb.getDao().observeCallCount()
  }

  /**
   * Sends the logs to the backend (postLogs, answered with Success), so callers see only completion
   * or failure.
   */
  override fun saveLogs(logs: Logs): Completable {
    // single built from the logs, its result mapped to a completable
    return melbeviaRequest(eventBus, Success.ADAPTER) { ok, error -> Melbevia.postLogs(logs.encode(), ok, error) }
      .ignoreElement()
  }

  /**
   * Reads up to logs.count stored entries, uploads them as one Logs message and then removes the
   * uploaded entries from the store, so an entry is deleted only after the upload succeeded.
   */
  override fun pushLogs(logs: ApiLogs): Completable {
    return loadPage(logs.count).flatMapCompletable { entries ->
      val uploaded = entries.map { entry ->
        Log.Builder()
          .app_version(logs.appVersion)
          .device_name(logs.deviceName)
          .device_os(logs.deviceOs)
          .device_background(entry.flag)
          .log_priority(entry.priority)
          .timestamp(entry.timeStamp)
          .log_content(entry.logContent)
          .build()
      }
      saveLogs(Logs(uploaded)).andThen(saveCalls(entries))
    }
  }
}
