package unnamed

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.google.android.play.core.review.ReviewException
import com.heapanalytics.android.internal.HeapInternal
import com.dorvalin.freshcaller.R
import kotlin.jvm.internal.Lambda

class ReviewRequestAction(
    val fragment: HomeFragment,
    val callback: InAppReviewBottomSheet
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Without network no review is requested; only the toast below is shown.
        if (fragment.isNetworkAvailable) {
            val context = fragment.requireContext()
            val applicationContext = context.applicationContext
            // Falls back to the fragment context when applicationContext is null.
            val reviewContext = applicationContext ?: context
            val manager = MainHandlerHolder(Broker(reviewContext))
            val broker = manager.broker
            val logger = Broker.logger
            logger.info("requestInAppReview (%s)", broker.packageName)
            val task: PendingTask
            if (broker.connector == null) {
                // No official Play Store to talk to: fail the request right away
                val args = arrayOfNulls<Any>(0)
                // Levels 6 and 3 are Log.ERROR and Log.DEBUG; the message is formatted only when
                // that level is loggable.
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e(
                        "PlayCore",
                        PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version", args)
                    )
                }
                // The failed task still gets the listener below, so both outcomes reach the same
                // handling.
                task = TaskResults.failed(ReviewException(-1))
            } else {
                val source = TaskSource<Any?>()
                val connector = broker.connector
                val request = ReviewFlowRequest(broker, source, source)
                // The source and its cleanup listener are registered under the connector lock
                // before any connect work is posted.
                synchronized(connector.lock) {
                    connector.pendingSources.add(source)
                    source.task.addListener(SourceCleanup(connector, source, 8))
                }
                synchronized(connector.lock) {
                    // getAndIncrement returns the previous count, so above zero means a connection
                    // was already counted; the count still rises.
                    if (connector.connectionCount.getAndIncrement() > 0) {
                        val connectorLogger = connector.logger
                        val connectedArgs = arrayOfNulls<Any>(0)
                        if (Log.isLoggable("PlayCore", 3)) {
                            Log.d("PlayCore", PlayCoreLogger.format(connectorLogger.tag, "Already connected to the service.", connectedArgs))
                        }
                    }
                }
                val connect = ConnectTask(connector, source, request)
                // The connect step runs on the connector's handler, not the calling thread.
                connector.handler().post(connect)
                task = source.task
            }
            task.addListener(RxCallbackDispatcher(manager, fragment, 4))
            // U0 on callback is called without waiting for the task to finish.
            callback.U0()
        } else {
            val context = callback.requireContext()
            // The text starts empty; when the custom view inflates, its toastMessage view gets the
            // message.
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            val toastViewContainer: View? =
                ViewUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
            toastViewContainer?.let {
                HeapInternal.suppress_android_widget_TextView_setText(
                    it.findViewById<AppCompatTextView>(R.id.toastMessage),
                    R.string.network_not_connected_card_message
                )
            }
            val yOffset = context.resources.displayMetrics.let {
                // 200 dp in pixels: at densityDpi 480 that is 480 / 160 * 200 = 600 px.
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
