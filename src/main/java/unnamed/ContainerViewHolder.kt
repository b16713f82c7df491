package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.ViewHolder] that exposes its container view.
 */
class ContainerViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {

    /**
     * Same view as itemView, exposed under a named property.
     */
    val containerView: View = containerView
}
