/*
 * Reads text styling from a style resource once in the constructor and later applies it to a
 * TextPaint. createTypeface builds a typeface from the family name or from a generic family chosen
 * by fontFamilyType. loadFont tries the font resource synchronously once and caches the outcome
 * through fontLoaded. fetchFont requests the resource asynchronously and reports to an AppConfig
 * callback. applyFont uses the synchronous path when isFontCached succeeds; otherwise it applies a
 * provisional typeface at once and starts a fetch. updateDrawState then adds text and shadow
 * colours for the paint's drawable state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

public class TextAppearance {
    public float textSize;

    public final ColorStateList textColor;

    public final int textStyle;

    public final int fontFamilyType;

    public final int fontResId;

    public final String fontFamily;

    public final float shadowRadius;

    public final float shadowDx;

    public final float shadowDy;

    public final ColorStateList shadowColor;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    /**
     * Once true, loadFont returns the stored typeface without retrying, and fetchFont reports
     * immediately. Every load path sets it, on success and on failure alike.
     */
    public boolean fontLoaded = false;
    public Typeface typeface;

    public TextAppearance(Context context, int id) {
        TypedArray appearance =
                context.obtainStyledAttributes(id, CalendarStyleable.TEXT_APPEARANCE);

        // The numbers are positions within CalendarStyleable.TEXT_APPEARANCE. The second argument
        // of each getter is the value used when the style omits the attribute, for example a size
        // of 0.
        textSize = appearance.getDimension(0, 0f);
        textColor =
                ColorStateListResolver.resolve(
                        context, appearance, 3);
        ColorStateListResolver.resolve(
                context, appearance, 4);
        ColorStateListResolver.resolve(
                context, appearance, 5);
        textStyle =
                appearance.getInt(
                        2, Typeface.NORMAL);
        fontFamilyType =
                appearance.getInt(
                        1, 1);

        // Position 12 is preferred. When the style does not set it, position 10 is read instead,
        // and the chosen position supplies both the resource id and the family string.
        int fontFamilyIndex = 12;

        if (!appearance.hasValue(fontFamilyIndex)) {
            fontFamilyIndex = 10;
        }

        // A value of 0 means no font resource. isFontCached then returns false, and fetchFont
        // reports at once instead of requesting anything.
        fontResId = appearance.getResourceId(fontFamilyIndex, 0);
        fontFamily = appearance.getString(fontFamilyIndex);
        appearance.getBoolean(14, false);
        shadowColor =
                ColorStateListResolver.resolve(
                        context, appearance, 6);
        shadowDx = appearance.getFloat(7, 0);
        shadowDy = appearance.getFloat(8, 0);
        shadowRadius = appearance.getFloat(9, 0);
        // The TypedArray must be recycled after all reads and not touched afterwards.
        appearance.recycle();

        // Letter spacing comes from a separate attribute array. hasLetterSpacing records whether
        // the style set it, so applyTypeface leaves the paint's spacing alone otherwise.
        TypedArray letterSpacing = context.obtainStyledAttributes(id,
                CalendarStyleable.LETTER_SPACING);
        hasLetterSpacing = letterSpacing.hasValue(0);
        this.letterSpacing = letterSpacing.getFloat(0, 0F);
        letterSpacing.recycle();
    }

    public final void createTypeface() {
        // An existing typeface is kept. Otherwise a named family is tried first, with the
        // requested style.
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }

        if (typeface == null) {
            // Runs only if no typeface exists yet. A type of 1, which is also the constructor's
            // default, gives sans serif; 2 gives serif; 3 gives monospace; any other value gives
            // the platform default.
            switch (fontFamilyType) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            // Re-created with textStyle, so the generic family also carries the requested bold or
            // italic.
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    public Typeface loadFont(Context context) {
        if (fontLoaded) {
            return typeface;
        }
        // A restricted context skips the resource load entirely and goes straight to
        // createTypeface.
        if (!context.isRestricted()) {
            try {
                typeface = FontResourceLoader.loadTypeface(context, fontResId);
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Fall back to the family name below.
            } catch (Exception e) {
                // Other exceptions are logged but still fall back to createTypeface, like the two
                // expected ones.
                Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            }
        }

        // createTypeface only fills in a missing typeface, so a successfully loaded resource font
        // is kept.
        createTypeface();

        // Set even when loading failed, so later calls return this same result instead of
        // retrying.
        fontLoaded = true;
        return typeface;
    }

    public void fetchFont(Context context, final AppConfig callback) {
        Typeface font;
        // Uses the resource font when it can be obtained synchronously; otherwise it uses a
        // provisional typeface from the family settings.
        if (isFontCached(context)) {
            font = loadFont(context);
        } else {
            createTypeface();
            font = typeface;
        }
        int fontResourceId = fontResId;
        // With no font resource there is nothing to fetch, so the font is marked as loaded.
        if (fontResourceId == 0) {
            fontLoaded = true;
        }
        // Also true if loadFont already ran. On this immediate path the callback's second argument
        // is true, while the asynchronous success below passes false.
        if (fontLoaded) {
            callback.onFontLoaded(font, true);
            return;
        }
        try {
            FontResourceLoader.FontRequestCallback callback2 =
                    new FontResourceLoader.FontRequestCallback() {
                        @Override
                        public void onFailed(int i) {
                            // A failure also marks the font as loaded, so later fetches report at
                            // once instead of requesting again. The failure code is passed through
                            // unchanged.
                            fontLoaded = true;
                            callback.onFontFailed(i);
                        }

                        @Override
                        public void onFontRetrieved(Typeface typeface) {
                            // The retrieved font replaces the provisional typeface, re-created
                            // with textStyle so the requested style still applies.
                            TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                            fontLoaded = true;
                            callback.onFontLoaded(
                                    TextAppearance.this.typeface, false);
                        }
                    };
            ThreadLocal<TypedValue> typedValueCache = FontResourceLoader.typedValueCache;
            if (context.isRestricted()) {
                // A restricted context is reported as failure code -4 through the same callback
                // instead of being loaded.
                callback2.reportFailure(-4, null);
            } else {
                // Uses the same loader as isFontCached, but with callback2 attached and false as
                // the final argument.
                FontResourceLoader.loadFontResource(
                        context, fontResourceId, new TypedValue(), 0,
                        callback2, null, false, false);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource reports code 1, and any other exception is logged and reports -3.
            // Both mark the font as loaded, so there is no retry.
            fontLoaded = true;
            callback.onFontFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontLoaded = true;
            callback.onFontFailed(-3);
        }
    }

    public final boolean isFontCached(Context context) {
        // Returns true only when a resource id is set, the context is not restricted, and the
        // loader returns a non-null result for a call with no callback and true as the final
        // argument.
        if (fontResId != 0) {
            ThreadLocal<TypedValue> typedValueCache = FontResourceLoader.typedValueCache;
            if (!context.isRestricted()) {
                return FontResourceLoader.loadFontResource(
                        context, fontResId, new TypedValue(), 0,
                        null, null, false, true)
                        != null;
            }
        }
        return false;
    }

    public void updateDrawState(Context context, TextPaint textPaint, final AppConfig callback) {
        applyFont(context, textPaint, callback);
        int color;
        if (textColor != null) {
            color =
                    textColor.getColorForState(
                            textPaint.drawableState, textColor.getDefaultColor());
        } else {
            // A fixed fallback colour, used when the style gave no text colour.
            color = -16777216;
        }
        textPaint.setColor(color);
        float radius = shadowRadius;
        float dx = shadowDx;
        float dy = shadowDy;
        int shadowColor;
        if (this.shadowColor != null) {
            shadowColor =
                    this.shadowColor.getColorForState(
                            textPaint.drawableState, this.shadowColor.getDefaultColor());
        } else {
            // When the style gave no shadow colour, 0 is passed to setShadowLayer.
            shadowColor = 0;
        }
        textPaint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void applyFont(Context context, TextPaint textPaint, final AppConfig callback) {
        if (isFontCached(context)) {
            // The font is available now, so it is applied synchronously and no fetch is started.
            applyTypeface(textPaint, loadFont(context));
        } else {
            createTypeface();
            applyTypeface(textPaint, typeface);
            // The fetch result is later handed to a TextPaintFontCallback bound to this paint and
            // the caller's callback.
            fetchFont(context, new TextPaintFontCallback(this, textPaint, callback));
        }
    }

    public void applyTypeface(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        int style = textStyle;
        // Keeps the style bits that textStyle requests but the typeface lacks. Example: textStyle
        // 3 with a bold typeface (style 1) gives ~1 & 3 = 2, so there is no fake bold and a -0.25
        // skew supplies the italic.
        int fake = (~typeface.getStyle()) & style;
        textPaint.setFakeBoldText((fake & 1) != 0);
        textPaint.setTextSkewX((fake & 2) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
        // Left untouched when the style set no letter spacing, so the paint keeps its own value.
        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
