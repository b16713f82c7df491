/*
 * RecyclerView adapter for ParkedCallListItem rows whose contents are set through differ, which
 * compares each submitted list against the current one and pushes the resulting changes back to
 * this adapter. View type lookup, holder creation and binding are all forwarded to the delegate
 * manager, and the first two always receive the differ's current list. The three callbacks and the
 * lambdas that read searchQuery and pendingState are handed to the delegates at construction.
 * Later assignments to those two vars are therefore seen at the next bind, but setting them does
 * not by itself trigger a rebind.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

class CallListAdapter2(
    onView: (CallParams) -> Unit,
    onResume: (CallParams) -> Unit,
    onClose: (CallParams) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Property initializers run in declaration order, so these fields must stay above delegates;
     * otherwise they would still be null when the delegates block reads them.
     */
    private val onViewCallback = onView
    private val onResumeCallback = onResume
    private val onCloseCallback = onClose
    //Boolean flag paired with the params of the call it refers to
    var pendingState: Pair<Boolean, CallParams?>? = null
    var searchQuery: String = ""

    /**
     * Callers set the list through differ.submitList. Items are compared with
     * ParkedCallItemDiffCallback, and the resulting updates reach this adapter through
     * AdapterListUpdateCallback.
     */
    val differ =
        AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(ParkedCallListItem.ParkedCallItemDiffCallback).build()
        )
    /**
     * The count comes from the differ's current list, so it stays zero until a list has been
     * submitted.
     */
    override fun getItemCount() = differ.getCurrentList().size

    private val delegates = AdapterDelegatesManager<List<ParkedCallListItem>>().apply {
        //Empty list item
        addDelegate(EmptyActiveCallsDelegate())

        //Active call search view
        addDelegate(ActiveCallsBannerAdapter { searchQuery })

        //Calls list item
        addDelegate(
            ParkedCallsAdapter(
                onView = onViewCallback,
                onResume = onResumeCallback,
                onClose = onCloseCallback,
                callStates = { pendingState }
            )
        )
    }

    /**
     * Type lookup and binding both index the same differ list, so a position resolves to the same
     * item in both calls.
     */
    override fun getItemViewType(position: Int): Int {
        return delegates.getItemViewType(differ.getCurrentList(), position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates.onBindViewHolder(differ.getCurrentList(), position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder = delegates.onCreateViewHolder(parent, viewType)
}
