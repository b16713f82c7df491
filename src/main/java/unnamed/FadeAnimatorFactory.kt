/*
 * Builds an alpha animator that fades a view from opaque to transparent over 800 ms after the
 * given delay, repeating without end. The caller must start it.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View

object FadeAnimatorFactory : BinaryFunction<View, Long, ObjectAnimator> {
    override fun invoke(animationView: View, delay: Long): ObjectAnimator {
        val fadeAnimation = ObjectAnimator.ofFloat(animationView, "alpha", 1f, 0f)
        fadeAnimation.duration = 800
        fadeAnimation.startDelay = delay
        fadeAnimation.repeatCount = ObjectAnimator.INFINITE
        return fadeAnimation
    }
}
