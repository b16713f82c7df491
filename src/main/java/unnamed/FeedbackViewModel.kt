package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

class FeedbackViewModel(
    schedulerProvider: SchedulerProvider2,
    networkManager: NetworkManager,
    val eventBus: EventBus2,
    val feedbackRepository: FeedbackSubmitter
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {
    /**
     * Seeded with Resource.Idle, so it starts idle instead of holding no value.
     */
    val submitResult: v21<Resource<Boolean>> = v21<Resource<Boolean>>().apply {
        m(Resource.Idle())
    }

    var feedbacks: ArrayList<Attachment> = arrayListOf()
}
