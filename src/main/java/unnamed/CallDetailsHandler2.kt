/*
 * Handles a selected call by building a details bottom sheet from the recording flag, the
 * restricted-log flag and the inverse of hideContactMenu, storing it on the fragment, then showing
 * it.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call

class CallDetailsHandler2(
    private val fragment: CallSummaryFragment
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        fragment.relatedCallsFragment = CallDetailsBottomSheet.FACTORY.newInstance(
            call,
            fragment.viewModel.showRecording,
            fragment.hasRestrictedCallLogs,
            !fragment.viewModel.hideContactMenu
        )
        fragment.relatedCallsFragment?.show(fragment.parentFragmentManager, "fragment_calldetails")
    }
}
