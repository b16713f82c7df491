/*
 * Shows a paged contact list followed by an optional footer row that depends on the current load
 * state. AsyncPagedListDiffer supplies the contacts and posts list updates to this adapter, while
 * AdapterDelegatesManager picks each row type and creates contact rows or the loading footer.
 * setLoadState must see every state change so footer notifications match itemCount.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.backend.model.Contact
import androidx.paging.AsyncPagedListDiffer

@Suppress("DEPRECATION")
class ContactsAdapter(val source: String?, val origin: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit
     * setOnContactClickListener below.
     */
    @set:JvmName("assignContactClickListener")
    var onContactClickListener: TriFunction<Contact, String?, String?, Unit>? = null

    var filter: Resource<CallStateHolder> = CallStateHolder.firstSignal

    val differ = AsyncPagedListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(ContactDiffCallback.instance).build()
    )

    override fun getItemCount(): Int = contacts.size.let { if (hasFooter()) it + 1 else it }

    /**
     * Must stay below differ: properties initialize in declaration order and CurrentListView needs
     * it.
     */
    val contacts: List<Contact> = CurrentListView(differ)

    val delegateAdapters = AdapterDelegatesManager<List<Contact>>().apply {
        val isFooterPosition = { position: Int ->
            hasFooter() && position == itemCount - 1
        }

        // Adapter positions can be NO_POSITION while layout changes are pending; such clicks are
        // dropped.
        val positionClickHandler = { position: Int ->
            if (position != RecyclerView.NO_POSITION) onContactClickListener?.apply(contacts[position], source, origin)
            Unit
        }

        addDelegate(ContactSearchAdapter3(positionClickHandler, isFooterPosition))
        // filter is read through a lambda so the footer binds the latest state.
        addDelegate(LoadingDelegate(isFooterPosition) { filter })
    }

    override fun getItemViewType(position: Int) = delegateAdapters.getItemViewType(contacts, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateAdapters.onBindViewHolder(contacts, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateAdapters.onCreateViewHolder(parent, viewType)

    fun hasFooter() = filter != CallStateHolder.thirdSignal

    fun setItemClickListener(listener: TriFunction<Contact, String?, String?, Unit>) = setOnContactClickListener(listener)

    fun setOnContactClickListener(listener: TriFunction<Contact, String?, String?, Unit>) {
        onContactClickListener = listener
    }

    fun setLoadState(state: Resource<CallStateHolder>) {
        val previousState = filter
        val hadFooter = hasFooter()

        filter = state
        val hasFooter = hasFooter()
        // With 10 contacts the footer sits at position 10: appearing inserts it there,
        // disappearing removes it, and a changed state while it stays rebinds item 10.
        if (hadFooter != hasFooter) {
            if (hadFooter) {
                notifyItemRemoved(contacts.size)
            } else {
                notifyItemInserted(contacts.size)
            }
        } else if (hasFooter && previousState != state) {
            notifyItemChanged(itemCount - 1)
        }
    }
}
