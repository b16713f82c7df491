/*
 * Declares paged loading, single and bulk saving, and counting of call log entries as Rx streams.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single

interface CallDataSource2 {

    fun getCallsPage(offset: Int): Single<List<LogEntry>>

    fun saveCall(log: LogEntry): Completable

    fun saveCalls(logList: List<LogEntry>): Completable

    fun observeCallCount(): Single<Int>
}
