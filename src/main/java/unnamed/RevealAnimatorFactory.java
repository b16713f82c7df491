/*
 * Builds one animator that changes a circular reveal widget's reveal info toward a target circle
 * and, together with it, runs the platform circular reveal clip from the widget's current radius
 * to the end radius.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;
import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimatorFactory {
    public static Animator createCircularReveal(CircularRevealWidget revealView, float centerX, float centerY, float endRadius) {
        ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(revealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)});
        CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
        if (revealInfo != null) {
            // The center is cast to int for the platform call, so 10.7 becomes 10, while the
            // reveal info keeps the float value.
            Animator circularReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealInfoAnimator, circularReveal);
            return animatorSet;
        }
        // The current reveal info supplies the start radius, so a widget without one fails with
        // this exception.
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
