package unnamed

import android.view.View
import android.view.animation.Animation
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment

/**
 * The in-call keypad becomes visible as its slide-in starts. Nothing happens if the fragment has
 * no view.
 */
class DialpadSlideInListener(private val fragment: DialpadInCallFragment) : SimpleAnimationListener() {
    override fun onAnimationStart(animation: Animation) {
        fragment.view?.visibility = View.VISIBLE
    }
}
