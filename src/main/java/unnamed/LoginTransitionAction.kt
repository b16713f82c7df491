/*
 * Takes no arguments and ends the login screen's loading state with an animated layout change
 * rather than an instant jump.
 */
package unnamed

import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.login.LoginActivity

/**
 * Animates the change of the login root layout, then calls [LoginActivity.setLoading] with false.
 */
class LoginTransitionAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        val constraintLayout = activity.findViewById<ConstraintLayout>(R.id.loginRootConstraintLayout)
        val transition = ChangeBounds()
        transition.setInterpolator(AccelerateDecelerateInterpolator())
        // This call must come before setLoading, so that ChangeBounds captures the layout change
        // that setLoading makes and animates it with accelerate-decelerate easing.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        activity.setLoading(false)
    }
}
