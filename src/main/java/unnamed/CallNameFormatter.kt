package unnamed

import android.app.Activity
import com.dorvalin.freshcaller.backend.model.Call
import dagger.android.AndroidInjection

/**
 * Static helpers the screens share.
 */
object CallNameFormatter {

    /** Injects an activity from the injector the application hands out. */
    @JvmStatic
    fun inject(activity: Activity) {
        AndroidInjection.inject(activity)
    }

    /** The agent who took a call; a call the agent did not take names its team. */
    @JvmStatic
    fun getAgentName(call: Call): String = call.agentName ?: call.teamName ?: ""

    /** Whom a call was transferred to: an agent, a team (queue) or a call flow. */
    @JvmStatic
    fun transferTargetName(call: Call): String = call.agentName ?: call.teamName ?: call.flowName ?: ""
}
