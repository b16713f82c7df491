/*
 * Wraps a TypedArray read from a Context's styled attributes and reads values from it. Most
 * getters pass straight through to the array. Colour lists, drawables and fonts given as resource
 * references are resolved through DrawableResolver, SharedDrawables or FontResourceLoader instead.
 * Instances are created with obtain or obtainStyled, which wrap the array returned by
 * obtainStyledAttributes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class TypedArrayWrapper {

    public final Context context;

    public final TypedArray typedArray;

    /**
     * Scratch TypedValue created on the first font lookup and reused by later ones.
     */
    public TypedValue cachedValue;

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    /**
     * Reads attrs from attributeSet using the context's theme and no default style.
     */
    public static TypedArrayWrapper obtain(Context context, AttributeSet attributeSet, int[] attrs) {
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(attributeSet, attrs));
    }

    public static TypedArrayWrapper obtainStyled(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    public boolean getBoolean(int index, boolean defValue) {
        return typedArray.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return typedArray.getColor(index, defValue);
    }

    /**
     * A non-zero resource id is resolved through DrawableResolver first. If the attribute has no
     * value, the id is 0, or the resolver returns null, the TypedArray's own colour list is
     * returned.
     */
    public ColorStateList getColorStateList(int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = DrawableResolver.getColorStateList(context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public float getDimension(int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    public Drawable getDrawable(int index) {
        if (typedArray.hasValue(index)) {
          int resourceId = typedArray.getResourceId(index, 0);
            // Unlike getColorStateList there is no fallback here: the resolver's result is
            // returned even if it is null.
            if (resourceId != 0) {
                return DrawableResolver.getDrawable(context, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Loads through the shared SharedDrawables instance, locking on it so concurrent callers use
     * its manager one at a time. Returns null when the attribute is absent or is not a resource
     * reference.
     */
    public Drawable getCachedDrawable(int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                SharedDrawables drawables = SharedDrawables.get();
                Context context = this.context;
                Drawable drawable;
                synchronized (drawables) {
                    drawable = drawables.manager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * The style and callback are passed to FontResourceLoader.loadFont together with the reused
     * TypedValue.
     */
    public Typeface getFont(int index, int style, FontResourceLoader.FontRequestCallback fontRequestCallback) {
        int resourceId = typedArray.getResourceId(index, 0);
        Typeface typeface = null;
        // An attribute without a resource reference yields null before any font work is done.
        if (resourceId == 0) {
            return null;
        }
        if (cachedValue == null) {
            cachedValue = new TypedValue();
        }
        ThreadLocal<TypedValue> tempValue = FontResourceLoader.TEMP_VALUE;
        // No font is loaded for a restricted context.
        return !context.isRestricted()
            ? FontResourceLoader.loadFont(context, resourceId, cachedValue, style, fontRequestCallback, null, true, false)
            : typeface;
    }

    public int getInt(int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return typedArray.getInteger(index, defValue);
    }

    public int getLayoutDimension(int index, int defValue) {
        return typedArray.getLayoutDimension(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    public String getString(int index) {
        return typedArray.getString(index);
    }

    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    public boolean hasValue(int index) {
        return typedArray.hasValue(index);
    }
}
