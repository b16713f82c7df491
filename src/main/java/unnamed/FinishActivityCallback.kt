/*
 * On true, finishes the fragment's CallActivity, also removing its task on Lollipop or later; on
 * false, or with no attached activity, nothing happens.
 */
package unnamed

import com.dorvalin.freshcaller.calls.CallActivity
import com.dorvalin.freshcaller.calls.calling.CallFragment

class FinishActivityCallback(private val fragment : CallFragment) : Function1<Boolean,Unit>{
    override fun invoke(it: Boolean) {
        if (it) {
            (fragment.activity as CallActivity?)?.apply {
                if (BuildVersion.isAtLeastLollipop) {
                    this.finishAndRemoveTask()
                } else {
                    finish()
                }
            }
        }
    }
}
