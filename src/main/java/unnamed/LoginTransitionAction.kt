package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.login.LoginActivity

/**
 * Animates the change of the login root layout, then calls [LoginActivity.setLoading] with false.
 */
class LoginTransitionAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        val constraintLayout = activity.findViewById<ConstraintLayout>(R.id.loginRootConstraintLayout)
        val transition = LayoutChangeTransition()
        transition.setInterpolator(EaseInterpolator())
        // The transition must begin before setLoading(false) so the layout change that call causes
        // is animated.
        ViewUtils.beginDelayedTransition(constraintLayout, transition)
        activity.setLoading(false)
    }
}
