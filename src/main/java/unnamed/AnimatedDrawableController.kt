/*
 * Exposes a drawable whose animation callers can start and stop.
 */
package unnamed

import android.graphics.drawable.Drawable

interface AnimatedDrawableController {
    fun getDrawable(): Drawable
    fun start()
    fun stop()
}
