/*
 * Shows the owner's placeholder view when the animation starts, if that view exists.
 */
package unnamed

import android.view.View
import android.view.animation.Animation

class PlaceholderAnimationStartListener(private val owner: NotesFragment) : AnimationListenerBase() {
    override fun onAnimationStart(animation: Animation) {
        owner.placeholderView?.visibility = View.VISIBLE
    }
}
