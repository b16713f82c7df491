/*
 * Runs when the home screen asks for a rating. With network available, it requests and launches
 * the Play in-app review flow. Without network, it shows a custom toast near the bottom with the
 * network-not-connected message.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.google.android.play.core.review.ReviewManagerFactory
import com.heapanalytics.android.internal.HeapInternal
import com.dorvalin.freshcaller.R
import timber.log.Timber

class ReviewRequestAction(
    val fragment: HomeFragment,
    val callback: InAppReviewBottomSheet
) : () -> Unit {
    override fun invoke() {
        if (fragment.isNetworkAvailable) {
            val context = fragment.requireContext()
            val applicationContext = context.applicationContext
            // Uses the application context when there is one and falls back to the fragment's
            // context.
            val reviewContext = applicationContext ?: context
            val manager = ReviewManagerFactory.create(reviewContext)
            // On success the Play review flow is launched over the activity; once it ends the
            // prompt counts as shown. A failed request is only logged.
            manager.requestReviewFlow().addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // request.result is the review info that launchReviewFlow needs.
                    manager.launchReviewFlow(fragment.requireActivity(), request.result)
                        .addOnCompleteListener { fragment.miscellaneousStore.ratingPromptShown().set(true) }
                } else {
                    Timber.d(request.exception.toString())
                }
            }
        } else {
            // Without network, the toast is built from the bottom sheet's context, not the
            // fragment's.
            val context = callback.requireContext()
            // The toast text is empty because the message is put into the custom view below.
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            val toastViewContainer: View? =
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
            toastViewContainer?.let {
                HeapInternal.suppress_android_widget_TextView_setText(
                    it.findViewById<AppCompatTextView>(R.id.toastMessage),
                    R.string.network_not_connected_card_message
                )
            }
            // Converts 200 dp to pixels: at 480 dpi, 480/160 = 3, so the offset is 600 px.
            val yOffset = context.resources.displayMetrics.let {
                it.densityDpi.toFloat() / 160 * 200f
            }
            toast.setGravity(
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                yOffset.toInt()
            )
            toast.show()
        }
    }
}
