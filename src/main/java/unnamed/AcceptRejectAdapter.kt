/*
 * Shows a call list by passing each row to one of three delegates held by a delegates manager,
 * while an AsyncListDiffer works out list changes off the main thread. New lists go to differ,
 * whose callback notifies this adapter, and every count, view-type and bind call reads
 * differ.currentList. The incoming-call delegate receives the accept and reject actions. The other
 * delegates read searchQuery and selectionEnabled through lambdas, so they see the current field
 * values rather than copies taken at construction.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

internal class AcceptRejectAdapter(private val acceptAction: (CallParams.IncomingCallParams) -> Unit,
                                   private val rejectAction: (CallParams.IncomingCallParams) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * AdapterListUpdateCallback(this) turns each finished diff into item-range notifications on
     * this adapter, and CallItemDiffCallback decides item identity and content equality.
     */
    val differ =
        AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(CallListItem.CallItemDiffCallback).build()
        )
    var selectionEnabled: Boolean =
        false
    var searchQuery: String = ""

    private val delegatesManager: AdapterDelegatesManager<List<CallListItem>> =
        AdapterDelegatesManager()

    init {
        delegatesManager.addDelegate(ActiveCallsEmptyDelegate())
        delegatesManager.addDelegate(ActiveCallsBannerAdapter2 { searchQuery })
        delegatesManager.addDelegate(
            IncomingCallsAdapter(
                acceptAction,
                rejectAction
            ) { selectionEnabled }
        )
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int) =
        delegatesManager.getItemViewType(differ.currentList, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(differ.currentList, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

}
