package unnamed

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.util.views.SelectableTextView
import io.reactivex.functions.Function

/**
 * Maps a click on one of the filter dialog's choices to whether that choice is now selected:
 * kind 2 incoming, 3 outgoing, 4 callback, any other kind "all".
 */
class FilterClickMapper(private val fragment: FilterDialogFragment, private val kind: Int) : Function<Any, Boolean> {

    override fun apply(click: Any): Boolean {
        val id = when (kind) {
            2 -> R.id.stvFilterIncoming
            3 -> R.id.stvFilterOutgoing
            4 -> R.id.stvFilterCallback
            else -> R.id.stvFilterAll
        }
        return fragment.requireView().findViewById<SelectableTextView>(id).isSelected
    }
}
