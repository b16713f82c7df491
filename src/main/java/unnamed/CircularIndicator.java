/*
 * Builds a circular progress indicator's settings from the theme: direction, inset and diameter in
 * pixels. Default size and inset come from the medium dimension resources. Theme and attribute
 * checks run before the styled attributes are read, and the typed array is recycled once all three
 * values are taken.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorvalin.freshcaller.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Direction, inset and size are set once in the constructor from XML or theme attributes and stay
 * public for later changes.
 */
public final class CircularIndicator extends yc {
    public int direction;
    public int inset;
    public int size;

    public CircularIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.circularProgressIndicatorStyle, R.style.Widget_MaterialComponents_CircularProgressIndicator);
        int defaultStyle = CircularProgressIndicator.x;
        int sizeDefault = context.getResources().getDimensionPixelSize(R.dimen.mtrl_progress_circular_size_medium);
        int insetDefault = context.getResources().getDimensionPixelSize(R.dimen.mtrl_progress_circular_inset_medium);
        int[] attrs = StyleableAttrs.CIRCULAR_INDICATOR;
        int[] textAppearanceAttrs = new int[0];
        // Both checks run before obtainStyledAttributes, so a bad theme is reported before any
        // value is read.
        ThemeValidator.checkTheme(context, attributeSet, R.attr.circularProgressIndicatorStyle, R.style.Widget_MaterialComponents_CircularProgressIndicator);
        ThemeValidator.checkAttributes(context, attributeSet, attrs, R.attr.circularProgressIndicatorStyle, R.style.Widget_MaterialComponents_CircularProgressIndicator, textAppearanceAttrs);
        TypedArray array = context.obtainStyledAttributes(attributeSet, attrs, R.attr.circularProgressIndicatorStyle, R.style.Widget_MaterialComponents_CircularProgressIndicator);
        // Indices: 0 direction, 1 inset, 2 size
        this.size = Math.max(ColorStateReader.getDimensionPixelSize(context, array, 2, sizeDefault), this.a * 2);
        this.inset = ColorStateReader.getDimensionPixelSize(context, array, 1, insetDefault);
        // With no direction set in XML or style, it defaults to 0.
        this.direction = array.getInt(0, 0);
        // Recycling must come last, because the array cannot be read afterwards.
        array.recycle();
    }
}
