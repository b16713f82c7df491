/*
 * Adapts an Animator to the EndCallback interface, so calling end() ends that animator.
 */
package unnamed;

import android.animation.Animator;

public class AnimatorEndCallback implements Callbacks.EndCallback {
    public final Animator animator;

    public AnimatorEndCallback(androidx.fragment.app.c owner, Animator animator) {
        this.animator = animator;
    }

    @Override
    public void end() {
        this.animator.end();
    }
}
