package unnamed

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * Shared curves, created once when Interpolators is first accessed, so callers reuse the same
 * instances.
 */
object Interpolators {
    /**
     * Fast out, slow in
     */
    val decelerateInterpolator: Interpolator = PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f)

    /**
     * Slow out, fast in
     */
    val accelerateInterpolator: Interpolator = android.view.animation.PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f)

    init {
        // Constructed but not kept
        android.view.animation.PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        android.view.animation.PathInterpolator(0.25f, 0.25f, 0.75f, 0.075f)
    }
}
