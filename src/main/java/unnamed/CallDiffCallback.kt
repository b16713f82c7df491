/*
 * Lets DiffUtil compare Call items, judging item sameness by full equality and content sameness by
 * matching id.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.dorvalin.freshcaller.backend.model.Call

object CallDiffCallback : DiffUtil.ItemCallback<Call>() {
    override fun areItemsTheSame(oldItem: Call, newItem: Call): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Call, newItem: Call): Boolean {
        return oldItem.id == newItem.id
    }
}
