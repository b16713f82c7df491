/*
 * Supplies a network manager and LiveData of call log state. The factory wraps a source in a
 * PagedCallsRepository.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager

interface CallDataSource {
    fun getNetworkManager(): NetworkManager
    fun getCallLogsState(): MutableLiveData<Resource<CallStateHolder>>
    fun getCallLogs(): MutableLiveData<Resource<CallStateHolder>>
    class CallLogsRepositoryFactory() {
        companion object {
            fun create(networkPagingDataSource: CallDataSource, isandroid: Boolean = false): CallsWithResultsRepository {
                // The cast throws ClassCastException when the source is not a
                // NetworkPagingDataSource.
                return PagedCallsRepository(networkPagingDataSource as NetworkPagingDataSource<*>, isandroid)
            }
        }
    }
}
