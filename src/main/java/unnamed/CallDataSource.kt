package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

interface CallDataSource {
    val networkManager: NetworkManager
    val callLogsState: ValueStream<Resource<CallStateHolder>>
    val callLogs: ValueStream<Resource<CallStateHolder>>
    class CallLogsRepositoryFactory() {
        companion object {
            fun create(networkPagingDataSource: CallDataSource, isandroid: Boolean = false): CallsWithResultsRepository {
                // The source is cast here, so only NetworkPagingDataSource instances may be
                // passed; any other type throws ClassCastException.
                return PagedCallsRepository(networkPagingDataSource as NetworkPagingDataSource, isandroid)
            }
        }
    }
}
