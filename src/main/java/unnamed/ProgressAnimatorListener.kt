/*
 * On each animation frame, copies the animated int into the simulator's progress. Once the
 * simulator is not running and a target is set, it pauses the animator on reaching that target.
 */
package unnamed

import android.animation.ValueAnimator
import com.dorvalin.freshcaller.util.views.HorizontalProgressSimulator

class ProgressAnimatorListener(val simulator: HorizontalProgressSimulator) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        simulator.progress = animator.animatedValue as Int

        val target = simulator.targetProgress
        // -1 means no target progress is set
        if (target != -1.0f && !simulator.isRunning) {
            // The target is truncated, so a target of 42.9 matches frame value 42.
            if (target.toInt() == animator.animatedValue as Int) {
                // The play time is recorded before pausing, which keeps the point where the
                // animation stopped.
                simulator.pausedPlayTime = simulator.valueAnimator.currentPlayTime
                simulator.valueAnimator.pause()
            }
        }
    }

}
