package unnamed

import android.widget.ImageView
import com.dorvalin.freshcaller.backend.model.Agent

/** Shows the dot for an agent's availability (see AgentStatusBinder). */
fun ImageView.updateStatusIcon(status: Agent.AvailabilityStatus) =
    AgentStatusBinder.setAvailabilityIcon(this, status)
