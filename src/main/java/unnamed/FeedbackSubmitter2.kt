package unnamed

import com.dorvalin.freshcaller.backend.model.Feedback
import com.dorvalin.freshcaller.backend.model.SubmitFeedbackResponse
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import melbevia.Melbevia
import timber.log.Timber

/** One for the app: it answers every feedback request on the app's event bus. */
@Singleton
class FeedbackSubmitter2 @Inject constructor(private val eventBus: EventBus2): FeedbackSubmitter {

    init {
        // Answers the feedback requests sent on the bus: each is submitted to the backend
        // (submitFeedback, answered with SubmitFeedbackResponse) and the outcome is posted back as
        // (feedback, status).
        eventBus.events().ofType(Feedback::class.java)
            .flatMapSingle { feedback ->
                melbeviaRequest(eventBus, SubmitFeedbackResponse.ADAPTER) { ok, error ->
                    Melbevia.submitFeedback(feedback.encode(), ok, error)
                }
                    .map { response -> Pair(feedback, if (response.success == true) Status.SUCCESS else Status.FAILED) }
                    .doOnError { Timber.e(it, "Submitting feedback failed") }
                    .onErrorReturnItem(Pair(feedback, Status.FAILED))
            }
            .subscribe { reply -> eventBus.post(reply) }
    }

    override fun submitFeedback(feedback: Feedback): Single<Boolean> {
        // Subscribes to replies before sending, so a reply delivered synchronously by send is not
        // missed; the first reply for this feedback completes the Single.
        val single: Single<Pair<Feedback, Status>> = Single.create { emitter ->
            emitter.setDisposable(eventBus.listen<Pair<Feedback, Status>>(Feedback::class.java)
                    .filter { it.first == feedback }
                    .subscribe { status ->
                        emitter.onSuccess(status)
                    })
            eventBus.send(feedback)
        }

        // Any error becomes false instead of reaching the caller.
        return single.map { it.second == Status.SUCCESS }.onErrorReturnItem(false)
    }
}
