package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.Contact

class ClearDataSourceTask(private val liveData: MutableLiveData<NetworkPagingDataSource<Contact>>) :
    Function0<Unit> {

    override fun invoke() {
        // This calls refresh(), not invalidate(), and does nothing while no source is set.
        liveData.value?.refresh()
    }
}
