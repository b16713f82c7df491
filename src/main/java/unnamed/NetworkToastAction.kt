package unnamed

import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import kotlin.jvm.internal.Lambda

class NetworkToastAction(private val owner: ContactDetailFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Opens the edit screen and logs the edit only when shouldLoadContact holds; otherwise
        // shows the not-connected toast.
        if (owner.shouldLoadContact) {
            owner.openEditScreen()
            owner.analyticsPublisher.onResult(AnalyticsEvent.CONTACT_EDIT, EntrySource.FROM_CONTACT_TABS)
        } else {
            val context = owner.requireContext()

            Toast.makeText(context, "", Toast.LENGTH_SHORT).apply {
                ToastViews.inflate(context, R.layout.toast_custom_layout, null, this)?.run {
                    findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.network_not_connected_card_message)
                }

                // 174dp above the bottom edge, converted to pixels
                val offset = (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174).toInt()
                // Example: at 480 dpi, 480 / 160 * 174 = 522 pixels.
                setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, offset)

                show()
            }

        }
    }
}
