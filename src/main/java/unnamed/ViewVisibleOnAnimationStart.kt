/*
 * Animation listener that makes the dialpad fragment's root view visible when the animation
 * starts, so the view shows while the animation runs; it does nothing when the fragment has no
 * view.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment

class ViewVisibleOnAnimationStart(
    private val fragment: DialpadInCallFragment
) : AnimationListenerAdapter() {

    override fun onAnimationStart(animation: Animation) {
        fragment.view?.visibility = View.VISIBLE
    }
}
