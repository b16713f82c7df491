/*
 * Returns true when the default locale's layout direction is right to left, read again on every
 * call.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import java.util.Locale

object RtlDirectionProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL
    }
}
