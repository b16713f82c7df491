package unnamed

import android.view.View
import android.view.animation.Animation

/**
 * The notes panel becomes visible as its slide-in starts. Nothing happens if the fragment has no
 * view.
 */
class NotesSlideInListener(private val fragment: NotesFragment) : SimpleAnimationListener() {
    override fun onAnimationStart(animation: Animation) {
        fragment.view?.visibility = View.VISIBLE
    }
}
