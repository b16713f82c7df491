/*
 * Copies the adapter's attachments into the view model's feedbacks, then emits to the emitter
 * whether any attachment exists.
 */
package unnamed

import com.dorvalin.freshcaller.feedback.FeedbackActivity
import io.reactivex.Emitter

class FeedbackStateUpdater(val activity: FeedbackActivity, val callback: Emitter<Boolean>) : () -> Unit {
  override fun invoke() {
    activity.viewModel.feedbacks = activity.attachmentsAdapter.attachments
    callback.onNext(activity.attachmentsAdapter.attachments.isEmpty().not())
  }
}
