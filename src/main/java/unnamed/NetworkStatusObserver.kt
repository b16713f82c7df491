/*
 * Shows the network status card on the login screen while disconnected and hides it when
 * connected, sliding it in from the top. beginDelayedTransition runs before the visibility change
 * so the transition picks up that change.
 */
package unnamed

import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.login.LoginActivity

/**
 * Function responsible for handling the Network Status UI.
 */
class NetworkStatusObserver(val activity: LoginActivity) : (Boolean) -> Unit {
  override fun invoke(isConnected: Boolean) {
    val transition = Slide(Gravity.TOP).apply {
      targets.add(activity.findViewById(R.id.networkStatusCard))
    }
    TransitionManager.beginDelayedTransition(
      activity.findViewById<ConstraintLayout>(R.id.loginRootConstraintLayout),
      transition
    )
    activity.findViewById<View>(R.id.networkStatusCard).apply {
      visibility = if (isConnected) View.GONE else View.VISIBLE
    }
  }
}
