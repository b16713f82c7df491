/*
 * Builds a calendar-cell appearance from a style resource and paints it onto a TextView.
 * fromStyleResource reads margins, three colour lists, a stroke width and a shape from theme
 * attributes into an instance whose fields are all final. applyTo turns those fields into a text
 * colour plus an inset ripple background made of two shape drawables sharing one shape model. Each
 * applyTo call builds new drawables, so one instance can be applied to many views.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CalendarItemStyle {

    public final Rect insets;

    public final ColorStateList textColor;

    public final ColorStateList fillColor;

    public final ColorStateList strokeColor;

    public final int strokeWidth;

    public final ShapeAppearanceModel shapeAppearance;

    public CalendarItemStyle(
            ColorStateList fillColor,
            ColorStateList textColor,
            ColorStateList strokeColor,
            int strokeWidth,
            ShapeAppearanceModel shapeAppearanceModel,
            Rect insets) {
        // The insets Rect is dereferenced before any field is assigned, so a null Rect fails here;
        // each side goes through Helpers.checkNonNegative, and the Rect reference itself is what
        // gets stored.
        Helpers.checkNonNegative(insets.left);
        Helpers.checkNonNegative(insets.top);
        Helpers.checkNonNegative(insets.right);
        Helpers.checkNonNegative(insets.bottom);
        this.insets = insets;
        this.textColor = textColor;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shapeAppearance = shapeAppearanceModel;
    }

    public static CalendarItemStyle fromStyleResource(
            Context context, int styleResource) {
        // A style id of 0 is rejected before any attribute lookup takes place.
        if (styleResource == 0) {
            throw new IllegalArgumentException(
                    "Cannot create a CalendarItemStyle with a styleResId of 0");
        }
        TypedArray attributes =
                context.obtainStyledAttributes(
                        styleResource, CallNameFormatter.calendarItemAttrs);

        // Missing margin attributes default to 0 pixels; getDimensionPixelOffset truncates
        // fractions, so 2.7px becomes 2.
        int marginStart =
                attributes.getDimensionPixelOffset(
                        /* attributes[0] */
                        0,
                        /* defValue= */
                        0);
        int marginTop =
                attributes.getDimensionPixelOffset(
                        /* attributes[2] */
                        2,
                        /* defValue= */
                        0);
        int marginEnd =
                attributes.getDimensionPixelOffset(
                        /* attributes[1] */
                        1,
                        /* defValue= */
                        0);
        int marginBottom =
                attributes.getDimensionPixelOffset(
                        /* attributes[3] */
                        3,
                        /* defValue= */
                        0);
        // Rect arguments are left, top, right, bottom, so the start and end margins become the
        // left and right insets.
        Rect insets = new Rect(marginStart, marginTop, marginEnd, marginBottom);
        ColorStateList fillColor =
                ColorStateReader.getColorStateList(
                        context,
                        attributes,
                        /* attributes[4] */
                        4);
        ColorStateList textColor =
                ColorStateReader.getColorStateList(
                        context,
                        attributes,
                        /* attributes[9] */
                        9);
        ColorStateList strokeColor =
                ColorStateReader.getColorStateList(
                        context,
                        attributes,
                        /* attributes[7] */
                        7);
        // getDimensionPixelSize rounds instead of truncating and turns any non-zero size under one
        // pixel into 1, so a 0.3px stroke still draws; a missing attribute gives 0.
        int strokeWidth =
                attributes.getDimensionPixelSize(
                        /* attributes[8] */
                        8,
                        /* defValue= */
                        0);
        // Both shape ids default to 0 when unset, and the shape builder is also handed a
        // FixedCornerSize of 0.
        int shapeAppearanceId =
                attributes.getResourceId(
                        /* attributes[5] */
                        5,
                        /* defValue= */
                        0);
        int shapeAppearanceOverlayId =
                attributes.getResourceId(
                        /* attributes[6] */
                        6,
                        /* defValue= */
                        0);
        ShapeAppearanceModel shapeAppearanceModel =
                ShapeAppearanceModel.a(
                                context,
                                shapeAppearanceId,
                                shapeAppearanceOverlayId, new FixedCornerSize(0))
                        .a();
        // Recycling must come after the last read, because the TypedArray cannot be read once it
        // is returned to the pool.
        attributes.recycle();

        return new CalendarItemStyle(
                fillColor, textColor, strokeColor, strokeWidth, shapeAppearanceModel, insets);
    }

    public void applyTo(TextView target) {
        // Background and mask share the same shape model, so the ripple is clipped to the drawn
        // shape; only the background is passed the fill colour and stroke values.
        MaterialShapeDrawable calendarBackground = new MaterialShapeDrawable();
        MaterialShapeDrawable calendarMask = new MaterialShapeDrawable();
        calendarBackground.setShapeAppearanceModel(shapeAppearance);
        calendarMask.setShapeAppearanceModel(shapeAppearance);
        calendarBackground.p(fillColor);
        calendarBackground.s(strokeWidth, strokeColor);
        target.setTextColor(textColor);
        // The ripple reuses the text colours with alpha 30 of 255, about 12% opacity, in every
        // state.
        ColorStateList rippleColor =
                textColor.withAlpha(30);
        RippleDrawable background =
                new RippleDrawable(rippleColor, calendarBackground, calendarMask);
        // Wrapping the ripple in an InsetDrawable draws the whole background, ripple included,
        // inside the margins read from the style.
        InsetDrawable inset =
                new InsetDrawable(
                        background, insets.left, insets.top, insets.right, insets.bottom);
        target.setBackground(inset);
    }
}
