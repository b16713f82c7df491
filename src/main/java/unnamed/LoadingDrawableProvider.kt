/*
 * Supplies one loading drawable that is inflated on first use and then reused, and starts or stops
 * the animation held in its first layer.
 */
package unnamed

import android.app.Application
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.dorvalin.freshcaller.R
import javax.inject.Inject

class LoadingDrawableProvider @Inject constructor(val application: Application) : AnimatedDrawableController {

    /**
     * Kotlin's lazy is synchronized by default, so inflation runs once even when several threads
     * access it.
     */
    val loadingDrawable: Lazy<Drawable> = lazy {
            val receiver = ContextCompat.getDrawable(application,
                R.drawable.recent_calls_playback_loading_drawable)
            // A missing resource throws IllegalArgumentException with this message at first
            // access.
            requireNotNull(receiver) { "Could not inflate loading drawable" }
    }

    override fun getDrawable(): Drawable = loadingDrawable.value

    fun getAnimatedDrawable(): AnimatedVectorDrawable =
        (loadingDrawable.value as LayerDrawable).getDrawable(0) as AnimatedVectorDrawable

    override fun start() {
        getAnimatedDrawable().start()
    }

    override fun stop() {
        getAnimatedDrawable().stop()
    }
}
