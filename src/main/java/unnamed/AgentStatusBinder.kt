/*
 * Maps an agent's availability status to a status-dot drawable on the given ImageView; a status
 * with no branch leaves the current image untouched. @JvmStatic makes it a plain static method for
 * Java callers.
 */
package unnamed

import android.widget.ImageView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent

object AgentStatusBinder {
    @JvmStatic
    fun setAvailabilityIcon(view: ImageView, availabilityStatus: Agent.AvailabilityStatus) {
        when (availabilityStatus) {
            Agent.AvailabilityStatus.ONLINE -> {
                view.setImageResource(R.drawable.agent_status_dot_available)
            }
            Agent.AvailabilityStatus.OFFLINE -> {
                view.setImageResource(R.drawable.agent_status_dot_offline)
            }
            // ACW shows the loading dot, not a drawable of its own.
            Agent.AvailabilityStatus.ACW -> {
                view.setImageResource(R.drawable.agent_status_dot_loading)
            }
            Agent.AvailabilityStatus.BUSY -> {
                view.setImageResource(R.drawable.agent_status_dot_busy)
            }
            else -> {
            }
        }
    }
}
