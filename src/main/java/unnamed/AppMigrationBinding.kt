/*
 * Groups the root layout and the close, reinstall, title, message and image views into one
 * ViewBinding; every view comes in through the constructor, so this class looks nothing up itself.
 */
package unnamed

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** The views of fragment_app_migration, as AppMigrationFragment looks them up. */
class AppMigrationBinding(
    private val rootView: ConstraintLayout,
    val close: MaterialButton,
    val imageView: ImageView,
    val message: MaterialTextView,
    val reinstall: MaterialButton,
    val title: MaterialTextView
) : ViewBinding {
    /**
     * Returns the root as a ConstraintLayout rather than a plain View, so callers can use it as
     * that layout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
