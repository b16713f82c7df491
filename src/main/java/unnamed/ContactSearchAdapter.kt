/*
 * Shows contact search results in a RecyclerView. The item list lives in an AsyncListDiffer, which
 * diffs new lists off the main thread with ContactSearchListItem.ItemDiffCallback and posts the
 * changes to this adapter. AdapterDelegatesManager picks a delegate for each item to decide its
 * view type, create its view holder and bind it.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.backend.model.Contact

class ContactSearchAdapter(
  query: String?
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val query: String? = null

  val differ = androidx.recyclerview.widget.AsyncListDiffer<ContactSearchListItem>(
      androidx.recyclerview.widget.AdapterListUpdateCallback(this),
      androidx.recyclerview.widget.AsyncDifferConfig.Builder<ContactSearchListItem>(
          ContactSearchListItem.ItemDiffCallback
      ).build()
  )
  var onContactSelected: ((Contact, String?) -> Unit)? = null

  var selectionState: Resource<CallStateHolder> =
    CallStateHolder.firstSignal

  var delegatesManager = AdapterDelegatesManager<List<ContactSearchListItem>>()
      .apply {
        addDelegate(EmptyContactItemDelegate())
        addDelegate(ContactSearchDelegate {
          // The clicked position is looked up in the current list and cast to ContactResult, which
          // holds while that position still names a row bound by ContactSearchDelegate; the query
          // given to the constructor is passed along with the contact.
          onContactSelected?.invoke((items[it] as ContactSearchListItem.ContactResult).contact, query)
        })
      }

  override fun getItemCount() = items.size

  override fun getItemViewType(position: Int) = delegatesManager.getItemViewType(items, position)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    delegatesManager.onBindViewHolder(items, position, holder)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      delegatesManager.onCreateViewHolder(parent, viewType)

  val items: List<ContactSearchListItem> get() = differ.currentList
}
