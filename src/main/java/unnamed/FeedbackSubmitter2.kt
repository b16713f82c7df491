package unnamed

import com.dorvalin.freshcaller.backend.model.Feedback
import io.reactivex.Single

class FeedbackSubmitter2(private val eventBus: EventBus2): FeedbackSubmitter {

    override fun submitFeedback(feedback: Feedback): Single<Boolean> {
        // Subscribes to replies before sending, so a reply delivered synchronously by send is not
        // missed; the first reply completes the Single.
        val single: Single<Pair<Feedback, Status>> = Single.create { emitter ->
            eventBus.listen<Pair<Feedback, Status>>(Feedback::class.java)
                    .subscribe { status ->
                        emitter.onSuccess(status)
                    }
            eventBus.send(feedback)
        }

        // Any error becomes false instead of reaching the caller.
        return single.map { it.second == Status.SUCCESS }.onErrorReturnItem(false)
    }
}
