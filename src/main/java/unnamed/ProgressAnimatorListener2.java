/*
 * An animator listener that updates an om and its om.a state on each repeat. On start, p is set to
 * 0. On each repeat, view.a is called, e, f and g are copied into k, l and m, and the index j is
 * advanced. Then the animator is restarted if q is set; otherwise p is incremented.
 */
package unnamed;

import android.animation.Animator;

public class ProgressAnimatorListener2 implements Animator.AnimatorListener {
    public final om view;
    public final om.a state;

    public ProgressAnimatorListener2(om drawable, om.a ring) {
        this.view = drawable;
        this.state = ring;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        this.view.a(1.0f, this.state, true);
        om.a ring = this.state;
        ring.k = ring.e;
        ring.l = ring.f;
        ring.m = ring.g;
        // The index wraps around: with j at 2 and i.length 3, the next index is 3 % 3 = 0.
        ring.a((ring.j + 1) % ring.i.length);
        om drawable = this.view;
        if (drawable.q) {
            drawable.q = false;
            // The restart cancels the animator, sets its duration to 1332 ms and starts it again;
            // the start calls onAnimationStart, which sets p back to 0.
            animator.cancel();
            animator.setDuration(1332);
            animator.start();
            this.state.b(false);
        } else {
            drawable.p += 1.0f;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.view.p = 0.0f;
    }
}
