/*
 * Adapter delegate for the loading row of a list. isLoadingAt decides which positions are loading
 * rows. Each bind reads networkState again, so the spinner reflects the state at bind time.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

internal class LoadingDelegate(private val isLoadingAt: (Int) -> Boolean, private val networkState: () -> Resource<CallStateHolder>) : AdapterDelegate<List<*>>() {
    /**
     * Position alone decides this; the items are not inspected.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return isLoadingAt(position)
    }
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_list_item_loading, parent, false),
            networkState
        )
    }
    /**
     * Every bind hides the loading progress view when networkState is a failure, and shows it otherwise.
     */
    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        with(holder as LoadingViewHolder) {
            itemView.apply {
                val inError = networkState() is Resource.Failure
                findViewById<View>(R.id.loadingProgress).visibility = if (inError) View.GONE else View.VISIBLE
            }
        }
    }
    /**
     * The holder keeps the state supplier, but binding reads the delegate's own supplier.
     */
    class LoadingViewHolder(itemView: View, val networkState: () -> Resource<CallStateHolder>) : RecyclerView.ViewHolder(itemView)
}
