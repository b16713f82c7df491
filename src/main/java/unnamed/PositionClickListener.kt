package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Click listener of a list row: reports the row's current position to onClick. A row that is no
 * longer in the list (no position) reports nothing.
 */
class PositionClickListener(
    private val onClick: (Int) -> Unit,
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) onClick(position)
    }
}
