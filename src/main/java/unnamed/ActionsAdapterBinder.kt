/*
 * Binds the action at a list position onto a recycled row: its title text, its icon on the left
 * side, and a click handler that carries the row's holder, the listener and that action.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView

import com.dorvalin.freshcaller.R

import java.util.ArrayList

class ActionsAdapterBinder(private val actions: ArrayList<CallSheetAction>,
                           private val actionListener: (CallSheetAction) -> Unit)
    : Function2<ContainerViewHolder, Int, Unit> {

    override fun invoke(holder: ContainerViewHolder, position: Int) {
        val action = actions[position]
        holder.containerView.findViewById<AppCompatTextView>(R.id.actionName).setText(action.titleRes)
        holder.containerView.findViewById<AppCompatTextView>(R.id.actionName)
            .setCompoundDrawablesWithIntrinsicBounds(action.iconRes, 0, 0, 0)
        // The click listener is replaced on every bind, so a recycled row never reports the action
        // it showed before.
        holder.containerView.setOnClickListener(ActionClickHandler(holder, actionListener, action, 0))
    }
}
