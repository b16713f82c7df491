/*
 * Lets the container apply window insets to itself first, then hands the result to each child and
 * returns the per-side minimum of what the children leave.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link OnApplyWindowInsetsListener} that applies insets to the view, dispatches them to every child of the
 * container and returns them narrowed to the smallest values left by the children.
 */
public class WindowInsetsApplier implements OnApplyWindowInsetsListener {
    /**
     * Reused on every call to hold the running minimum; each call overwrites it first.
     */
    public final Rect insetsRect;
    public final ViewPager container;

    public WindowInsetsApplier(ViewPager container) {
        this.container = container;
        insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        final WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, insets);
        // If the container consumed the insets, the children get nothing and the consumed insets
        // go back unchanged.
        if (applied.isConsumed()) {
            return applied;
        }

        final Rect insets2 = insetsRect;
        insets2.left = applied.getSystemWindowInsetLeft();
        insets2.top = applied.getSystemWindowInsetTop();
        insets2.right = applied.getSystemWindowInsetRight();
        insets2.bottom = applied.getSystemWindowInsetBottom();

        // Every child receives the same applied insets, not the narrowed ones. With top 48 and
        // children returning top 0 and 48, the result top is 0. With no children, the applied
        // values come back unchanged.
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(container.getChildAt(i),
                      applied);
            insets2.left = Math.min(childInsets.getSystemWindowInsetLeft(), insets2.left);
            insets2.top = Math.min(childInsets.getSystemWindowInsetTop(), insets2.top);
            insets2.right = Math.min(childInsets.getSystemWindowInsetRight(), insets2.right);
            insets2.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), insets2.bottom);
        }

        // The narrowed values replace the system window insets on a copy of the applied insets.
        return applied.replaceSystemWindowInsets(insets2.left, insets2.top, insets2.right, insets2.bottom);
    }
}
