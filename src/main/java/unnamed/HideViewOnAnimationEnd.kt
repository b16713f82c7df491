/*
 * When the animation ends, hides the fragment's view but keeps its layout space; nothing happens
 * if the view is already gone.
 */
package unnamed

import android.view.View
import android.view.animation.Animation

class HideViewOnAnimationEnd(val fragment: NotesFragment) : SimpleAnimationListener() {
    override fun onAnimationEnd(animation: Animation) {
        fragment.view?.visibility = View.INVISIBLE
    }
}
