/*
 * Sends feedback and emits a Boolean result.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Feedback
import io.reactivex.Single

interface FeedbackSubmitter {
    fun submitFeedback(feedback: Feedback): Single<Boolean>
}
