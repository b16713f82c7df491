package unnamed

interface CallDataSource2 {

    /**
     * Calls are read one page at a time, starting from the given offset.
     */
    fun getCallsPage(offset: Int): hq1<List<LogEntry>>

    fun saveCall(log: LogEntry): co

    fun saveCalls(logList: List<LogEntry>): co

    fun observeCallCount(): hq1<Int>
}
