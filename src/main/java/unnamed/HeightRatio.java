/*
 * Corner size that scales with the shape: the ratio times the bounds height, so 0.25 on bounds 80
 * px tall gives 20 px.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class HeightRatio implements CornerSize {
    public final float ratio;

    public HeightRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public float scaledHeight(RectF bounds) {
        return this.ratio * bounds.height();
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeightRatio)) {
            return false;
        }
        // Instances are equal when their ratios compare equal as floats; hashCode is derived from
        // the same single field.
        if (this.ratio != ((HeightRatio) o).ratio) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.ratio)});
    }
}
