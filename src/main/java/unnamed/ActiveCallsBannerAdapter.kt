/*
 * Renders the banner row of a parked-call list. The delegate claims only banner items and inflates
 * the banner layout. On every bind it fills the row's text view from the supplied provider, so the
 * row shows whatever the provider returns at bind time.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

class ActiveCallsBannerAdapter(
    val bannerContentProvider: () -> String
) : AbstractItemDelegate<ParkedCallListItem, ParkedCallListItem, RecyclerView.ViewHolder>() {

    override fun isForItemViewType(
        item: ParkedCallListItem,
        items: List<ParkedCallListItem>,
        position: Int
    ): Boolean {
        return item is ParkedCallListItem.ParkedOrCompletedCallBannerItem
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_active_calls_banner_item, parent, false)
        )
    }

    override fun bindItem(
        item: ParkedCallListItem,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val viewHolder = holder as BannerViewHolder
        with(viewHolder.rootView) {
            // The cast throws if a non-banner item reaches this delegate; isForItemViewType only
            // lets banner items through.
            val hasActiveCalls = item as ParkedCallListItem.ParkedOrCompletedCallBannerItem
            findViewById<AppCompatTextView>(R.id.tvActiveCallsBanner).text =
                bannerContentProvider()
        }
    }

    class BannerViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
