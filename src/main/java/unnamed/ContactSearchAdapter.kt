package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.backend.model.Contact

class ContactSearchAdapter(
  query: String?
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val query: String? = null

  /**
   * items always reads this differ's current list, which is compared with ItemDiffCallback.
   */
  val differ = androidx.recyclerview.widget.e<ContactSearchListItem>(
      androidx.recyclerview.widget.b(this),
      androidx.recyclerview.widget.c.a<ContactSearchListItem>(
          ContactSearchListItem.ItemDiffCallback
      ).a()
  )
  var onContactSelected: ((Contact, String?) -> Unit)? = null

  var selectionState: Resource<CallStateHolder> =
    CallStateHolder.firstSignal

  var delegatesManager = p2<List<ContactSearchListItem>>()
      .apply {
        a(EmptyContactItemDelegate())
        a(ContactSearchDelegate {
          // The clicked position indexes the current items. The cast holds because this delegate
          // binds only ContactResult rows.
          onContactSelected?.invoke((items[it] as ContactSearchListItem.ContactResult).contact, query)
        })
      }

  override fun getItemCount() = items.size

  /**
   * View type, creation and binding all go through delegatesManager, so each item kind uses the
   * same delegate throughout.
   */
  override fun getItemViewType(position: Int) = delegatesManager.b(items, position)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    delegatesManager.c(items, position, holder)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      delegatesManager.d(parent, viewType)

  val items: List<ContactSearchListItem> get() = differ.f
}
