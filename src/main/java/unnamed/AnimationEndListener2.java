/*
 * When the animator finishes, the owning host first runs its finish step, and then the host's
 * listener is told that the animation ended, with the host's view as the argument.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener2 extends AnimatorListenerAdapter {

    public final AnimationHost owner;

    public AnimationEndListener2(AnimationHost owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.finishAnimation();
        owner.listener.onAnimationEnd(owner.view);
    }
}
