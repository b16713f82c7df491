/*
 * Shows a paged list of calls in a RecyclerView, with an optional loading footer as the last row.
 * An AsyncPagedListDiffer compares each submitted PagedList off the main thread and reports
 * changes straight to this adapter. calls is a view of the differ's current list. Two delegates
 * split the rows: call items, and the footer, which is drawn from loadState.
 */
package unnamed

import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.backend.model.Call
import javax.inject.Inject

/** Adapter for displaying a list of calls */
@Suppress("DEPRECATION")
class CallLogAdapter @Inject constructor(
    val agentStore: AgentStore,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val differ: AsyncPagedListDiffer<Call>

    var onCallClick: ((Call) -> Unit)? = null

    /**
     * Recent calls.
     */
    val calls: List<Call>

    /**
     * Loading state shown in the footer.
     */
    var loadState: Resource<CallStateHolder> = CallStateHolder.firstSignal

    val adapterDelegate: AdapterDelegatesManager<List<Call>>

    init {
        val internalCallback = AdapterListUpdateCallback(this)
        differ = AsyncPagedListDiffer(internalCallback, AsyncDifferConfig.Builder(CallDiffCallback).build())
        calls = CurrentListView(differ)
        // blockingGet holds the constructing thread until agentStore answers, so the restriction
        // flag is fixed for the adapter's lifetime.
        val hasRestrictedCallLogs = agentStore.hasRestrictedCallLogs().blockingGet()
        adapterDelegate = AdapterDelegatesManager<List<Call>>().apply {
            // When the footer is present, it is the single row after all calls.
            fun isFooter(position: Int) = hasFooter() && position == getItemCount() - 1

            // Clicks that report NO_POSITION are dropped, so calls is never indexed with -1.
            addDelegate(CallsAdapter({ position ->
                if (position != RecyclerView.NO_POSITION) onCallClick?.invoke(calls[position])
            }, ::isFooter, hasRestrictedCallLogs))
            addDelegate(LoadingDelegate(::isFooter, { loadState }))
        }
    }

    /**
     * For example, 20 calls with a footer give 21 rows, and the footer sits at position 20.
     */
    override fun getItemCount() = calls.size.plus(if (hasFooter()) 1 else 0)

    override fun getItemViewType(position: Int) = adapterDelegate.getItemViewType(calls, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapterDelegate.onBindViewHolder(calls, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapterDelegate.onCreateViewHolder(parent, viewType)

    /**
     * The footer shows for every state except thirdSignal, including the initial firstSignal.
     */
    fun hasFooter() = loadState != CallStateHolder.thirdSignal

    fun hasItems() = itemCount > 0

    fun submitList(pagedList: PagedList<Call>?) = differ.submitList(pagedList)

    /**
     * Sends RecyclerView the smallest change that matches the new footer state. The footer row is
     * inserted or removed when it appears or disappears. It is rebound when it stays but its state
     * differs. Nothing is sent when the state is unchanged.
     */
    fun setFooterState(state: Resource<CallStateHolder>) {
        // The old state and old footer flag must be read before loadState is replaced, because
        // hasFooter reads loadState.
        val oldState = loadState
        val oldFooter = hasFooter()
        loadState = state
        val newFooter = hasFooter()
        if (oldFooter != newFooter) {
            val size = calls.size
            // The footer's position equals calls.size; with 20 calls it is position 20.
            if (oldFooter) {
                notifyItemRemoved(size)
            } else {
                notifyItemInserted(size)
            }
        } else if (newFooter && oldState != state) {
            notifyItemChanged(itemCount - 1)
        }
    }
}
