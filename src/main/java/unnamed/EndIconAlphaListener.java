/*
 * On each animation frame, sets the frame's value as the alpha of the layout's c_3 field. The
 * value must be a Float, or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

public class EndIconAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final com.google.android.material.textfield.a layout;

    public EndIconAlphaListener(com.google.android.material.textfield.a layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        layout.c_3.setAlpha(alpha);

    }
}
