package unnamed

import android.view.animation.Animation

/**
 * An animation listener that does nothing; listeners extend it and override the callbacks they
 * need.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
