package unnamed

import com.dorvalin.freshcaller.feedback.FeedbackActivity

class FeedbackStateUpdater(val activity: FeedbackActivity, val callback: r71<Boolean>) : () -> Unit {
  override fun invoke() {
    // Sync attachments to the view model first, then report whether any exist.
    activity.viewModel.attachments = activity.attachmentsAdapter.files
    callback.e(activity.attachmentsAdapter.isEmpty().not())
  }
}
