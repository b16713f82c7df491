/*
 * Renders the ContactResult rows of the contact search list: it claims only that item type,
 * inflates the row layout, and fills the name, company and placeholder letters from the contact.
 * Clicks are reported by adapter position through the selections callback given to the
 * constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView

class ContactSearchDelegate(val selections: (Int) -> Unit) :
  AbstractItemDelegate<ContactSearchListItem.ContactResult, ContactSearchListItem, ContactSearchDelegate.ContactSearchViewHolder>() {

  /**
   * The row is inflated with attachToRoot false, because RecyclerView attaches holder views
   * itself.
   */
  override fun createViewHolder(parent: ViewGroup): ContactSearchViewHolder = ContactSearchViewHolder(
      LayoutInflater.from(parent.context)
          .inflate(R.layout.layout_adapter_contact_search_item_template, parent, false), selections)

  override fun isForItemViewType(item: ContactSearchListItem, items: List<ContactSearchListItem>, position: Int) =
      item is ContactSearchListItem.ContactResult

  override fun bindItem(
    item: ContactSearchListItem.ContactResult,
    viewHolder: ContactSearchViewHolder,
    payloads: MutableList<Any>
  ) {
    val contact = item.contact
    viewHolder.containerView.run {
      findViewById<TextView>(R.id.contactName).text = contact.name
      // Visibility is set in both branches because a recycled holder may still carry the state
      // left by a previous contact; a null or blank company hides the row.
      if (contact.companyName.isNullOrBlank()) {
        findViewById<View>(R.id.contactCompany).visibility = View.GONE
      } else {
        findViewById<View>(R.id.contactCompany).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.contactCompany).text = contact.companyName
      }
      findViewById<View>(R.id.contactsPlaceholderLetterView).visibility = View.VISIBLE
      findViewById<DualCharsPlaceholderLetterView>(R.id.contactsPlaceholderLetterView).setPlaceHolderFromText(contact.name, true)
    }
  }

  class ContactSearchViewHolder(
    val containerView: View,
    selections: (Int) -> Unit
  ) : RecyclerView.ViewHolder(containerView) {
    init {
      // adapterPosition is read at click time, so it reflects the adapter's current list rather than
      // the position at bind time.
      containerView.setOnClickListener {
        val position = adapterPosition
        // NO_POSITION means the holder is not tied to an adapter item at click time, so the click
        // is ignored.
        if (position != RecyclerView.NO_POSITION) (selections)(position)
      }
    }

    companion object {
      const val viewType = 0
    }
  }
}
