package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorvalin.freshcaller.login.LoginActivity

/**
 * Once the splash logo is shown (or fails to load), leaves the splash screen for home when a user
 * is logged in, else for the login screen.
 */
class SplashScreenRequestListener(private val activity: Activity) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        route()
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        route()
        return false
    }

    private fun route() {
        val intent = if (activity.isInjectable()) {
            // HomeActivity is named by class name until it is in the build; then
            // HomeActivity.createIntent(activity) takes this place.
            Intent().setClassName(activity, "com.dorvalin.freshcaller.home.HomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } else {
            Intent(activity, LoginActivity::class.java)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
