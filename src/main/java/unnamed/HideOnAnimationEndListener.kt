/*
 * When the animation ends, makes the dialpad fragment's view invisible so it keeps its space; a
 * null view is skipped.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment

class HideOnAnimationEndListener(private val fragment: DialpadInCallFragment) : SimpleAnimationListener() {
  override fun onAnimationEnd(animation: Animation) {
    fragment.view?.visibility = View.INVISIBLE
  }
}
