package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

/**
 * Helpers for building and checking ripple color state lists.
 */
public class RippleColorUtils {

  public static final String TAG = RippleColorUtils.class.getSimpleName();
  /**
   * Each array is a state spec; it matches only when every listed state is present.
   */
  public static final int[] STATE_SELECTED_PRESSED = {
    android.R.attr.state_selected, android.R.attr.state_pressed,
  };
  public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
  public static final int[] STATE_ENABLED_PRESSED = {
    android.R.attr.state_enabled, android.R.attr.state_pressed
  };
  public static final int[] STATE_SELECTED = {android.R.attr.state_selected};

  /**
   * Returns {@code true} iff the {@code stateSet} has both the {@link
   * android.R.attr#state_enabled} and one of the "is active" state. Active states include {@link
   * android.R.attr#state_focused}, {@link android.R.attr#state_pressed} and {@link
   * android.R.attr#state_hovered}.
   */
  public static boolean isEnabledAndActive(int[] stateSet) {
    boolean enabled = false;
    boolean active = false;
    // Array order does not matter, and an empty array returns false.
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        active = true;
      }
    }
    return enabled && active;
  }

  // Color for the given state with its alpha doubled, capped at 255.
  public static int getColorForStateAlpha(
      ColorStateList color, int[] stateSet) {
    int colorForState;
    if (color != null) {
      colorForState = color.getColorForState(stateSet, color.getDefaultColor());
    } else {
      // A null list gives color 0, whose alpha of 0 stays 0 after doubling.
      colorForState = 0;
    }
    // Example: alpha 64 becomes 128, while alpha 200 would be 400, so 255 is used.
    return vn.c(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
  }

  /**
   * Creates a {@link ColorStateList} containing two states based on the source:
   *
   * <ul>
   *   <li>Selected: the selected-pressed color of {@code color} with doubled alpha
   *   <li>Any other state: the pressed color of {@code color} with doubled alpha
   * </ul>
   *
   * @param color color state list from which to determine a default for the new list's states
   */
  public static ColorStateList createRippleColorStateList(ColorStateList color) {
    // The first matching spec wins, so STATE_SELECTED must stay before the catch-all
    // StateSet.NOTHING.
    return new ColorStateList(
        new int[][] {STATE_SELECTED, StateSet.NOTHING},
        new int[] {
          getColorForStateAlpha(color, STATE_SELECTED_PRESSED),
          getColorForStateAlpha(color, STATE_PRESSED)
        });
  }

  /**
   * Returns {@code rippleColor} when it is not null, else a transparent color state list. On API
   * 22 to 27 a warning is logged when the default color is transparent but the enabled and pressed
   * color is not.
   */
  public static ColorStateList sanitizeRippleDrawableColor(ColorStateList rippleColor) {
    if (rippleColor != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
          && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
          && Color.alpha(rippleColor.getDefaultColor()) == 0
          && Color.alpha(rippleColor.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
        // This only logs; the list is returned unchanged either way.
        Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish"
            + " ripple animations.");
      }
      return rippleColor;
    }
    return ColorStateList.valueOf(Color.TRANSPARENT);
  }
}
