/*
 * Renders list rows of type IncomingCallsBannerItem and claims no other CallListItem. It inflates
 * the banner layout for each row and fills the row's text view from the supplied lambda on every
 * bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

class ActiveCallsBannerAdapter2(val bannerText: () -> String) :
    AbstractItemDelegate<CallListItem.IncomingCallsBannerItem, CallListItem, ActiveCallsBannerAdapter2.BannerViewHolder>() {
    override fun isForItemViewType(item: CallListItem, items: List<CallListItem>, position: Int): Boolean {
        return item is CallListItem.IncomingCallsBannerItem
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun createViewHolder(parent: ViewGroup): BannerViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_active_calls_banner_item, parent, false)
        )
    }

    /**
     * The item is not read. bannerText is called again on each bind, so a rebind shows its current
     * value.
     */
    override fun bindItem(item: CallListItem.IncomingCallsBannerItem, holder: BannerViewHolder, payloads: List<Any>) {
        holder.view.findViewById<AppCompatTextView>(R.id.tvActiveCallsBanner)
            .setText(bannerText())
    }

    class BannerViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
