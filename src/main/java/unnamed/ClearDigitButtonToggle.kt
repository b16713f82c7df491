/*
 * Enables the clear-digit button only while the entered digits are non-empty; the fragment must
 * have a view when this runs, since the !! throws otherwise.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageButton
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import kotlin.jvm.internal.Lambda

class ClearDigitButtonToggle(val fragment: CallFragment) :
    Lambda<Unit>(1), Function1<DialPadDigits, Unit> {
    override fun invoke(digits: DialPadDigits) {
        fragment.view?.findViewById<AppCompatImageButton>(R.id.clearDigitBtn)!!.isEnabled =
            digits.isDigitsEmpty.not()
    }
}
