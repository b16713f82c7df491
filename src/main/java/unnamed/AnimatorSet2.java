/*
 * Groups view animations so they start, cancel and report to one listener together. start2 applies
 * the shared delay, interpolator and listener adapter to each entry and starts its view's
 * animator. The adapter turns per-view callbacks into one start event and one end event for the
 * whole set. running guards against double starts and stray cancels, and it is cleared when the
 * last end arrives.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorSet2 {
    public AnimatorListener listener;
    /**
     * Negative means unset, so start2 leaves each entry's own delay alone.
     */
    public long startDelay = -1;

    public Interpolator interpolator;

    public boolean running;
    public final Helpers listenerAdapter = new Helpers() {
        public boolean started = false;
        public int finishedCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            finishedCount++;
            // With three animators, the third end fires the listener once and resets the counters
            // for the next run.
            if (finishedCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                finishedCount = 0;
                started = false;
                running = false;
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Only the first view to start reports, so the listener sees one start per run.
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }
    };

    public final ArrayList<TransitionValue> animators = new ArrayList<TransitionValue>();


    public void cancel() {
        if (!running) {
            return;
        }

        for (TransitionValue anim : animators) {
            anim.cancel();
        }
        running = false;
    }

    public void start2() {
        if (running) {
            return;
        }

        for (TransitionValue anim : animators) {
            long delay = this.startDelay;
            if (delay >= 0) {
                anim.setStartDelay(delay);
            }
            if (interpolator != null) {
                View view = anim.view.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (listener != null) {
                anim.setListener(listenerAdapter);
            }
            View view = anim.view.get();
            if (view != null) {
                view.animate().start();
            }
        }
        running = true;
    }
}
