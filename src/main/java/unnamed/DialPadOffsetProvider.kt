/*
 * Returns, on each call, the dial pad key button's vertical translation dimension, read from
 * resources and converted to whole pixels.
 */
package unnamed

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.dialpad.views.DialPadView

class DialPadOffsetProvider(private val dialPadView: DialPadView) : Function0<Int> {
    override fun invoke(): Int {
        return dialPadView.resources.getDimensionPixelSize(R.dimen.dialpad_key_button_translate_y)
    }
}
