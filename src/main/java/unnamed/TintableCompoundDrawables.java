/*
 * Lets a view accept a tint color list and a Porter-Duff blending mode for its compound drawables.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableCompoundDrawables {
  void setSupportCompoundDrawablesTintList(ColorStateList paramColorStateList);

  void setSupportCompoundDrawablesTintMode(PorterDuff.Mode paramMode);
}
