package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * The app's custom toasts: the layout replaces the toast's own view.
 */
object ToastViews {

    /**
     * Inflates layoutRes as toast's view and returns it (null if the toast has no view).
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun inflate(context: Context, layoutRes: Int, root: ViewGroup?, toast: Toast): View? {
        toast.view = View.inflate(context, layoutRes, root)
        return toast.view
    }
}
