/*
 * Shows contact search results in a RecyclerView. The list lives in an AsyncListDiffer that diffs
 * new lists with ItemDiffCallback and reports changes to this adapter. View types, view creation
 * and binding all go to an AdapterDelegatesManager holding an empty-item delegate and a contact
 * delegate. A tap on a contact row hands its Contact, numberToSearch and unknownContactId to
 * onItemClickListener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.backend.model.Contact

class ContactSearchAdapter2(
    val numberToSearch: String?,
    val unknownContactId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lists must be submitted through helper (or differ, the same object) for the adapter to
     * update, since every count and bind reads its current list.
     */
    val helper: AsyncListDiffer<ContactSearchListItem> = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(ContactSearchListItem.ItemDiffCallback).build()
    )

    val differ: AsyncListDiffer<ContactSearchListItem>
        get() = helper

    /**
     * Held here, and not read by any of the adapter methods shown.
     */
    var state: Resource<CallStateHolder> = CallStateHolder.firstSignal
    var delegateAdapter: AdapterDelegatesManager<List<ContactSearchListItem>>

    /**
     * Stays null until set, and taps are ignored until then.
     */
    var onItemClickListener: TriFunction<Contact, String?, String?, Unit>? = null

    override fun getItemCount(): Int {
        // Read from the differ, so the count always matches the list that binding uses.
        return currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return delegateAdapter.getItemViewType(currentList, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateAdapter.onBindViewHolder(currentList, position, holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = delegateAdapter.onCreateViewHolder(parent, viewType)

    /**
     * Runs after helper is created and before any adapter call, giving the non-initialised
     * delegateAdapter its value. The currentList getter used below has no backing field, so its
     * later declaration is harmless.
     */
    init {
        delegateAdapter = AdapterDelegatesManager()
        delegateAdapter.addDelegate(EmptyContactItemDelegate())
        // The delegate passes a position, and the item there is cast to ContactResult, so a tap on
        // any other item type would throw ClassCastException.
        delegateAdapter.addDelegate(ContactSearchDelegate {
            onItemClickListener?.apply(
                (currentList[it] as ContactSearchListItem.ContactResult).contact,
                numberToSearch,
                unknownContactId
            )
        })
    }

    val currentList: List<ContactSearchListItem>
        get() = helper.currentList
}
