/*
 * Each instance handles one filter-dialog control's event, chosen by kind, and updates the
 * fragment's appliedFilter. Kinds 1 to 3 cast the event value to Boolean, and kind 0 ignores it.
 */
package unnamed

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.util.views.SelectableTextView
import com.dorvalin.freshcaller.util.views.SelectableTextViewGroup
import io.reactivex.functions.Consumer

/**
 * Filter dialog actions, by kind: 0 reset (back to an empty filter), 1 the successful-calls switch,
 * 2 "all" chosen (no direction and no category), 3 the callback choice.
 */
class FilterAction(private val fragment: FilterDialogFragment, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                fragment.appliedFilter = CallFilter.Builder().build()
                // Rebinding makes the dialog's views show the empty filter that was just built.
                fragment.bindFilter(fragment.appliedFilter)
            }
            1 -> FilterDialogFragment.updateFilter(fragment, value as Boolean, CallFilter.CallType.SUCCESSFUL)
            // A deselected "all" leaves the filter as it is. A selected one clears the other
            // direction choices in the group and then drops both the directions and the
            // categories.
            2 -> {
                if (value as Boolean) {
                    val view = fragment.requireView()
                    view.findViewById<SelectableTextViewGroup>(R.id.cgFilterDirection)
                        .deselectOthers(view.findViewById<SelectableTextView>(R.id.stvFilterAll))
                    fragment.appliedFilter = fragment.appliedFilter.newBuilder()
                        .callDirections(emptyList())
                        .callCategories(emptyList())
                        .build()
                }
            }
            else -> {
                // The other choices in the direction group are cleared before the callback
                // category is set or removed according to the Boolean.
                val view = fragment.requireView()
                view.findViewById<SelectableTextViewGroup>(R.id.cgFilterDirection)
                    .deselectOthers(view.findViewById<SelectableTextView>(R.id.stvFilterCallback))
                FilterDialogFragment.updateFilter(fragment, value as Boolean, category = CallFilter.CallCategory.CALLBACK)
            }
        }
    }
}
