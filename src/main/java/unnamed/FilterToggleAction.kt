package unnamed

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.util.views.SelectableTextView
import com.dorvalin.freshcaller.util.views.SelectableTextViewGroup
import io.reactivex.functions.Consumer

/**
 * Filter dialog actions, by kind: 0 apply (post the filter and close), 1 any choice changed (Apply
 * is enabled while the filter differs from the one the dialog opened with), 2 the incoming choice,
 * 3 the abandoned-calls switch.
 */
class FilterToggleAction(private val fragment: FilterDialogFragment, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                fragment.applyFilter()
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                val opened = fragment.arguments?.getParcelable<CallFilter>("applied_filter") ?: CallFilter.Builder().build()
                fragment.applyEnabledSubject.onNext(fragment.appliedFilter != opened)
            }
            2 -> {
                val view = fragment.requireView()
                view.findViewById<SelectableTextViewGroup>(R.id.cgFilterDirection)
                    .deselectOthers(view.findViewById<SelectableTextView>(R.id.stvFilterIncoming))
                FilterDialogFragment.updateFilter(fragment, value as Boolean, direction = CallFilter.CallDirection.INCOMING)
            }
            else -> FilterDialogFragment.updateFilter(fragment, value as Boolean, CallFilter.CallType.ABANDONED)
        }
    }
}
