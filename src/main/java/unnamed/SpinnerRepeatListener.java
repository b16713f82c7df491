/*
 * Advances an AnimationHost's index by one step each time the animation repeats.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SpinnerRepeatListener extends AnimatorListenerAdapter {

    public final AnimationHost host;

    public SpinnerRepeatListener(AnimationHost spinnerManager) {
        super();
        this.host = spinnerManager;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // Adds 4 and wraps at the length of host.g.c. For example, with a length of 8, index 6
        // becomes 2.
        this.host.h = (this.host.h + 4) % this.host.g.c.length;
    }
}
