package unnamed

import com.dorvalin.freshcaller.backend.model.Logs
import com.dorvalin.freshcaller.db.FreshcallerDb

/**
 * Every call delegates to the database DAO from FreshcallerDb.
 */
class LogsRepository(
  val freshcallerDb: FreshcallerDb,
  val eventBus: EventBus2
) : LogsDataSource {

  override fun saveCall(kv: LogEntry): co {
    return freshcallerDb.getDao().saveCall(kv)
  }

  override fun saveCalls(list: List<LogEntry>): co {
    return freshcallerDb.getDao().saveCalls(list)
  }

  override fun loadPage(i: Int): hq1<List<LogEntry>> {
    return freshcallerDb.getDao().loadPage(i)
  }

  override fun getCount(): hq1<Int> {
    return freshcallerDb.getDao().getCount()
  }

  /**
   * Routes through CallbackAdapter with this repository as target, so callers see only completion
   * or failure.
   */
  override fun saveLogs(logs: Logs): co {
    // single built from the logs, its result mapped to a completable
    return rq1(iq1(CallbackAdapter(logs, this, 5)), RxMappers.TO_COMPLETABLE)
  }
}
