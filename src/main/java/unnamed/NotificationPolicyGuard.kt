/*
 * When notification policy access is granted, unregisters the activity's policy receiver and
 * restarts the activity with its intent; otherwise it does nothing.
 */
package unnamed

import com.dorvalin.freshcaller.home.HomeActivity

class NotificationPolicyGuard(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        if (activity.notificationManager.isNotificationPolicyAccessGranted) {
            activity.unregisterReceiver(activity.policyAccessReceiver)
            activity.startActivity(activity.intent)
        }
    }
}
