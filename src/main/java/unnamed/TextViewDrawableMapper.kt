/*
 * Maps a drawable resource id to a Drawable loaded from the TextView's resources with no theme,
 * treating id 0 as no drawable.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

class TextViewDrawableMapper(val textView: TextView) :
    Function1<Int, Drawable?> {
    override fun invoke(resId: Int): Drawable? {
        val drawable: Drawable? = if (resId != 0) {
            ResourcesCompat.getDrawable(textView.resources, resId, null)
        } else {
            null
        }
        return drawable
    }
}
