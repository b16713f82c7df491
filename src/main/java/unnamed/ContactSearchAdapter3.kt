/*
 * Adapter delegate that renders contact search rows. It claims the positions that isEnabledCheck
 * rejects and inflates a row layout. From the Contact at each position it fills the name, an
 * optional company, a two-character placeholder avatar and a divider. Clicks on the row container
 * report the holder's current position to onPositionClick, which is passed from the adapter into
 * each view holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView

class ContactSearchAdapter3(
    val onPositionClick: (Int) -> Unit,
    private val isEnabledCheck: (Int) -> Boolean
) : AdapterDelegate<List<Contact?>>() {
    override fun isForViewType(
        items: List<Contact?>,
        position: Int
    ): Boolean {
        // Inverted test: this delegate handles a position only when isEnabledCheck returns false
        // for it.
        return !isEnabledCheck.invoke(position)
    }

    override fun onBindViewHolder(
        items: List<Contact?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val contact = items[position]
        // Only the final row hides its divider; with 3 items, position 2 is the last.
        val isLastItem = position == items.size - 1
        (holder as ContactSearchViewHolder).apply {
            // Ends any transitions still running in a recycled row's container before its views
            // are changed.
            TransitionManager.endTransitions(containerView.findViewById<ViewGroup>(R.id.contactsContainer))
            contact?.let {
                containerView.findViewById<AppCompatTextView>(R.id.contactName).text = it.name
                // A null or blank company is hidden with GONE, so the row takes no space for it.
                if (it.companyName.isNullOrBlank()) {
                    containerView.findViewById<View>(R.id.contactCompany).visibility = View.GONE
                } else {
                    containerView.findViewById<View>(R.id.contactCompany).visibility = View.VISIBLE
                    containerView.findViewById<AppCompatTextView>(R.id.contactCompany).text = it.companyName
                }

                containerView.findViewById<View>(R.id.contactsPlaceholderLetterView).visibility = View.VISIBLE
                containerView.findViewById<DualCharsPlaceholderLetterView>(R.id.contactsPlaceholderLetterView)
                    .setPlaceHolderFromText(it.name, true)

                if (isLastItem) {
                    // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps
                    // the same height as the others.
                    containerView.findViewById<View>(R.id.divider).visibility = View.INVISIBLE
                } else {
                    containerView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContactSearchViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_adapter_contact_search_item_template, parent, false),
            onPositionClick
        )
    }

    class ContactSearchViewHolder(
        val containerView: View,
        val onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(containerView) {
        init {
            containerView.findViewById<ConstraintLayout>(R.id.contactsContainer).setOnClickListener {
                // The position is read at click time, so it follows moves made after binding; it
                // is RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                onClick(bindingAdapterPosition)
            }
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
