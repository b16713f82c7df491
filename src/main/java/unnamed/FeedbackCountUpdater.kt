/*
 * Each invocation pushes the attachments adapter's current item count to the Rx emitter as its
 * next value.
 */
package unnamed

import com.dorvalin.freshcaller.feedback.FeedbackActivity
import io.reactivex.Emitter

class FeedbackCountUpdater(
    private val callback: Emitter<Int?>,
    private val activity: FeedbackActivity
): Function0<Unit> {
    override fun invoke() {
        val count = activity.attachmentsAdapter.itemCount
        callback.onNext(count)
    }
}
