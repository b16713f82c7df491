/*
 * A two-argument SelectableTextView callback that does nothing, for places that need a listener
 * but no reaction.
 */
package unnamed

import com.dorvalin.freshcaller.util.views.SelectableTextView
import kotlin.jvm.internal.Lambda

object ViewConsumerNoOp : Lambda<Unit>(2), (SelectableTextView, Boolean) -> Unit {
    override fun invoke(textView: SelectableTextView, selected: Boolean) {}
}
