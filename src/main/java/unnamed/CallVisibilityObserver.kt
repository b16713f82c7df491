/*
 * When given true, collapses the fragment's calls sheet and then passes false on keyPadVisible;
 * when given false, it does nothing.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment

class CallVisibilityObserver(private val fragment: CallFragment,
                             private val viewModel: CallViewModel2): Function1<Boolean, Unit> {
    override fun invoke(hide: Boolean) {
        if (hide) {
            CallFragment.collapseCallsSheet(fragment)
            viewModel.keyPadVisible.m(false)
        }
    }
}
