package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.Contact

class InvalidateDataSourceTask(private val liveData: MutableLiveData<NetworkPagingDataSource<Contact>>) :
    Function0<Unit> {

    override fun invoke() {
        // When no data source has been published yet, this does nothing.
        liveData.value?.invalidate()
    }
}
