package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * Fades the view out and in again without end, starting after delay milliseconds.
 */
fun View.fadeAnimator(delay: Long): Animator =
    ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.2f).apply {
        duration = 400L
        startDelay = delay
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }
