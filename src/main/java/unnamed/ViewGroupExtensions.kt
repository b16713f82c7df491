package unnamed

import android.view.ViewGroup
import androidx.transition.TransitionManager

/**
 * A recycled row is rebound in its final state: transitions still running on it are ended first.
 */
fun ViewGroup.prepareForBind() {
    TransitionManager.endTransitions(this)
}
