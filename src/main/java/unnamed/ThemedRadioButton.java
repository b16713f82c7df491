/*
 * A radio button that starts from a themed default style and can tint its button with colors taken
 * from the current theme. The constructor reads an optional tint list and a flag from the styled
 * attributes. On attach, if the flag is set and no tint exists, the button switches to a tint list
 * that is built lazily and cached. That list layers the control-activated or on-surface color over
 * the surface color for each combination of enabled and checked.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorvalin.freshcaller.R;

public class ThemedRadioButton extends BaseRadioButton {
    /**
     * The row order must match the color indexes set in getMaterialThemeColorsTintList.
     * ColorStateList uses the first row that matches, and a negated attribute means that state is
     * absent.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {
            {
                    android.R.attr.state_enabled,
                    android.R.attr.state_checked
            },
            {
                    android.R.attr.state_enabled,
                    -android.R.attr.state_checked
            },
            {
                    -android.R.attr.state_enabled,
                    android.R.attr.state_checked
            },
            {
                    -android.R.attr.state_enabled,
                    -android.R.attr.state_checked
            }
    };

    public boolean materialThemeColorsEnabled;
    public ColorStateList materialThemeTintList;

    public ThemedRadioButton(Context context, AttributeSet attributeSet) {
        // super receives the wrapped context, so attribute reads below use getContext() rather
        // than the raw context.
        super(ThemeWrapper.wrap(context, attributeSet, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeSet, R.attr.radioButtonStyle);
        Context themedContext = getContext();
        TypedArray attributes = AttributeReader.obtain(themedContext, attributeSet, CallNameFormatter.RADIO_BUTTON_ATTRS, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 is read as a color state list and is applied only when the attribute is present.
        // Index 1 is read as a boolean that defaults to false.
        if (attributes.hasValue(0)) {
            setButtonTintList(ColorResources.getColorStateList(themedContext, attributes, 0));
        }
        this.materialThemeColorsEnabled = attributes.getBoolean(1, false);
        // A TypedArray must be recycled once it has been read, and it must not be used afterwards.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once and then reused, so later theme color changes do not rebuild it.
        if (this.materialThemeTintList == null) {
            int colorControlActivated = SharedUtils.resolveColor(this, R.attr.colorControlActivated);
            int colorOnSurface = SharedUtils.resolveColor(this, R.attr.colorOnSurface);
            int colorSurface = SharedUtils.resolveColor(this, R.attr.colorSurface);
            int[][] states = ENABLED_CHECKED_STATES;
            int[] colors = new int[states.length];
            // Enabled and checked uses colorControlActivated at 1.0. Enabled and unchecked uses
            // colorOnSurface at 0.54. Both disabled rows use colorOnSurface at 0.38. Every color
            // is layered over colorSurface.
            colors[0] = SharedUtils.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = SharedUtils.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = SharedUtils.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = SharedUtils.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialThemeTintList = new ColorStateList(states, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint from XML or code wins, because theme colors are applied only when no
        // button tint list exists.
        if (this.materialThemeColorsEnabled && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.materialThemeColorsEnabled = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one set explicitly earlier.
            setButtonTintList(null);
        }
    }
}
