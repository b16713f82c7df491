/*
 * Holds feedback screen state for observers: a submit result that starts as Resource.Idle, and a
 * mutable list of attachments. It submits nothing itself.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import javax.inject.Inject

class FeedbackViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager,
    val eventBus: EventBus2,
    val feedbackRepository: FeedbackSubmitter
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {
    val submitResult: MutableLiveData<Resource<Boolean>> = MutableLiveData<Resource<Boolean>>().apply {
        value = Resource.Idle()
    }

    var feedbacks: ArrayList<Attachment> = arrayListOf()
}
