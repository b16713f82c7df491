package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

object ToastUtils {
    /**
     * Inflates layoutRes as the toast's own view and returns it, so the caller can fill in its
     * texts; null when the layout can't be inflated.
     */
    @JvmStatic
    fun inflateToastView(context: Context, layoutRes: Int, root: ViewGroup?, toast: Toast): View? =
        try {
            LayoutInflater.from(context).inflate(layoutRes, root, false).also {
                @Suppress("DEPRECATION")
                toast.view = it
            }
        } catch (e: Exception) {
            null
        }
}
