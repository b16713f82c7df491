/*
 * Shows available agents and teams in a RecyclerView and reports taps by emitting the tapped item
 * on agents. ListAdapter diffs each submitted list with AgentDiffCallback. onBindViewHolder then
 * fills the name, avatar and transfer icon according to the item type. Each view holder gets a
 * click lambda that maps its current adapter position back to an item. The searching flag is only
 * stored here for other code to read.
 */
package unnamed

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class AvailableAgentAdapter @Inject constructor() : ListAdapter<AvailableAgent, AvailableAgentAdapter.AgentViewHolder>(AgentDiffCallback) {
    /**
     * PublishSubject gives a subscriber only the taps made after it subscribes.
     */
    val agents: PublishSubject<AvailableAgent> = PublishSubject.create()

    /**
     * Set while the list shown comes from a typed search, so the agents sheet submits it as is.
     */
    private var searching = false

    fun getSearchFlag(): Boolean = searching

    fun setSearchFlag(flag: Boolean) {
        searching = flag
    }

    fun setOnSearchFlag() {
        searching = true
    }

    override fun onBindViewHolder(holder: AgentViewHolder, position: Int) {
        getItem(position).run {
            // Agents show their name and a letter avatar. Teams show a formatted name with the
            // agent count, a space placeholder and the team-or-flow icon. Other types leave a
            // recycled row as it was last bound.
            when (this.type) {
                AvailableAgent.AvailableType.AGENT -> {
                    // The !! asserts that the template layout has these views; a missing id throws
                    // here.
                    holder.containerView.findViewById<AppCompatTextView>(R.id.transferAgentName)!!.text = this.name
                    holder.containerView.findViewById<DualCharsPlaceholderLetterView>(R.id.transferAgentAvatar)!!.setPlaceHolderFromText(this.name, true)
                    holder.containerView.findViewById<View>(R.id.transferToTeamOrFlowImg)!!.visibility = View.GONE
                }
                AvailableAgent.AvailableType.TEAM -> {
                    // available_team_count is formatted with the name and agentCount as its two
                    // arguments.
                    holder.containerView.findViewById<AppCompatTextView>(R.id.transferAgentName)!!.text = holder.containerView.context.getString(R.string.available_team_count, this.name, this.agentCount)
                    holder.containerView.findViewById<DualCharsPlaceholderLetterView>(R.id.transferAgentAvatar)!!.setPlaceHolderChar(' ')
                    holder.containerView.findViewById<View>(R.id.transferToTeamOrFlowImg)!!.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }

    /**
     * The click lambda ignores NO_POSITION, which a holder reports while it is detached or during
     * a pending layout update.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentViewHolder =
        AgentViewHolder((LayoutInflater.from(parent.context).inflate((R.layout.layout_transfer_available_agent_list_template), parent, false))
        ) { position -> if (position != RecyclerView.NO_POSITION) getItem(position)?.run { this@AvailableAgentAdapter.agents.onNext(this) } }

    /**
     * adapterPosition is read at click time, not bind time, so a tap maps to the item's position
     * after any list changes.
     */
    class AgentViewHolder(val containerView: View, val onClickListener: (Int) -> Unit) : RecyclerView.ViewHolder(containerView) {
        init {
            containerView.setOnClickListener {
                onClickListener(adapterPosition)
            }
        }

        companion object {
            const val defaultValue = 0
        }
    }

    /**
     * Rows are the same entry when their ids match. Their contents count as unchanged only when
     * the two AvailableAgent values are equal, so an edited item with the same id is rebound in
     * place.
     */
    object AgentDiffCallback : DiffUtil.ItemCallback<AvailableAgent>() {
        override fun areItemsTheSame(oldItem: AvailableAgent, newItem: AvailableAgent): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: AvailableAgent, newItem: AvailableAgent) = oldItem == newItem
    }
}
