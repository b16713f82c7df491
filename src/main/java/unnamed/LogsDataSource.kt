package unnamed

import com.dorvalin.freshcaller.backend.model.Logs

interface LogsDataSource {

  fun saveLogs(logs: Logs): co

  fun saveCall(log: LogEntry): co

  fun saveCalls(calls: List<LogEntry>): co

  fun loadPage(offset: Int): hq1<List<LogEntry>>

  fun getCount(): hq1<Int>
}
