/*
 * Binds one transfer option to a list row as a function of holder and position. The option at that
 * position supplies the row's label and leading icon, and a click listener carrying the option and
 * the handler is attached to the whole row.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.heapanalytics.android.internal.HeapInternal

class BindActionItems(private val actions: Array<TransferOption>,
                      private val clickHandler: TransferClickHandler) : Function2<ContainerViewHolder, Int, Unit> {

  override fun invoke(holder: ContainerViewHolder, position: Int) {
    // Throws if the position lies outside the actions array.
    val action = actions[position]
    HeapInternal.suppress_android_widget_TextView_setText(
            holder.containerView?.findViewById<View>(R.id.actionName) as AppCompatTextView?, action.label)
    // The icon is set as the left compound drawable, and 0 clears the other three sides.
    when (action) {
      TransferOption.CALL_TRANSFER -> {
        (holder.containerView?.findViewById<View>(R.id.actionName) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_icon_call_transfer_16, 0, 0, 0)
      }
      TransferOption.WARM_TRANSFER -> {
        (holder.containerView?.findViewById<View>(R.id.actionName) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_icon_warm_transfer_16, 0, 0, 0)
      }
      TransferOption.QUEUE_TRANSFER -> {
        (holder.containerView?.findViewById<View>(R.id.actionName) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_icon_queue_transfer, 0, 0, 0)
      }
    }
    holder.containerView.setOnClickListener(ActionClickListener(holder, clickHandler, action, 1))
  }
}
