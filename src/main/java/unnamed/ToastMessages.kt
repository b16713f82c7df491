package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R

/**
 * Shows message in the app's custom toast, defaultPadding dp above the bottom edge. It may be
 * called from any thread; the toast is shown on the main thread.
 */
fun postToastMessage(@StringRes message: Int, context: Context, defaultPadding: Int) {
    Handler(Looper.getMainLooper()).post {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
            ?.findViewById<AppCompatTextView>(R.id.toastMessage)?.setText(message)
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * defaultPadding).toInt())
        toast.show()
    }
}
