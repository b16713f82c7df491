/*
 * Lists bottom-sheet actions in a RecyclerView. Each row shows an action's title and its start
 * icon, and a tap reports the action at the row's current position through onActionSelected. Rows
 * titled with the close string are tinted red; all others use the primary text color.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

class CallActionsAdapter(var actions: Array<SheetAction>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Defaults to a no-op; assign it before rows are tapped to receive selections.
     */
    var onActionSelected: (SheetAction) -> Unit = {}

    inner class CallActionViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var primaryColor: Int? = null
        var redColor: Int? = null

        init {
            // The action is looked up at click time, so it follows the current actions array. Taps
            // while the position is NO_POSITION are ignored.
            rootView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onActionSelected(actions[adapterPosition]) }
        }
    }

    override fun getItemCount(): Int = actions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as CallActionViewHolder)) {
            val action = actions[position]
            rootView.findViewById<AppCompatTextView>(R.id.actionName).setText(action.titleRes)

            rootView.context?.run {
                rootView.findViewById<AppCompatTextView>(R.id.actionName)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(this, action.iconRes), null, null, null)
                primaryColor = ContextCompat.getColor(this, R.color.primaryText)
                redColor = ContextCompat.getColor(this, R.color.icon_red)
            }

            if (primaryColor != null && redColor != null) {
                // The close action is recognised only by its title resource, so any other action
                // using that string would also turn red.
                val color = if (action.titleRes == R.string.close) redColor else primaryColor
                rootView.findViewById<AppCompatTextView>(R.id.actionName).setTextColor(color!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CallActionViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_bottom_sheet_list_item_template, parent, false)
        )
    }
}
