/*
 * Shows an array of contact options as a list. Each row shows the option's label with its icon on
 * the left, and a tapped row's option goes to onActionClick. Each view holder sets its click
 * listener once, when it is created, and looks up the option by its current position at click
 * time, so replacing actions changes what later clicks deliver. Text colors are looked up while
 * binding and kept on the holder, and the close option is shown in red.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import androidx.core.content.ContextCompat

class BottomSheetActionAdapter(
    var actions: Array<ContactOption>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The default ignores the option, so clicks do nothing until a handler is assigned.
     */
    var onActionClick: (ContactOption) -> Unit = NoOpActionCallback

    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ActionViewHolder.
        val holder = holder as ActionViewHolder
        val action = actions[position]

        holder.containerView.findViewById<AppCompatTextView>(R.id.actionName).setText(action.labelRes)
        val context = holder.containerView.context
        holder.containerView.findViewById<AppCompatTextView>(R.id.actionName).setCompoundDrawablesWithIntrinsicBounds(
            context?.let { ContextCompat.getDrawable(it, action.iconRes) },
            null,
            null,
            null
        )

        if (context != null) {
            holder.primaryColor = ContextCompat.getColor(context, R.color.primaryText)
            holder.redColor = ContextCompat.getColor(context, R.color.icon_red)
        }

        // Both colors are set together from the context above. A recycled holder keeps the colors
        // from its last bind, and a holder that has never had them leaves the text color
        // unchanged.
        if (holder.primaryColor != null && holder.redColor != null)

            // The "close" action is highlighted in red
            if (action.labelRes == R.string.close) {
                holder.containerView.findViewById<AppCompatTextView>(R.id.actionName).setTextColor(holder.redColor!!)
            } else {
                holder.containerView.findViewById<AppCompatTextView>(R.id.actionName).setTextColor(holder.primaryColor!!)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ActionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_bottom_sheet_list_item_template, parent, false),
            this
        )
    }

    class ActionViewHolder(
        val containerView: View,
        private val adapter: BottomSheetActionAdapter
    ) : RecyclerView.ViewHolder(containerView) {

        companion object {
            const val VIEW_TYPE = 0
        }

        var primaryColor: Int? = null
        var redColor: Int? = null

        init {
            containerView.setOnClickListener {
                // A click can arrive while the row is being removed or before it is laid out, when
                // adapterPosition is NO_POSITION (-1), which would be an invalid array index.
                if (adapterPosition != RecyclerView.NO_POSITION) adapter.onActionClick(adapter.actions[adapterPosition])
            }
        }
    }
}
