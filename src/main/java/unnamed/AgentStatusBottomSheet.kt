package unnamed

import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt

/**
 * The agent's sheet, opened from the home toolbar's avatar: the user, the availability statuses
 * to choose from, and the feedback and logout entries. The user comes in the arguments under
 * "agent_status_user"; the home screen wires the callbacks again after a restore.
 */
class AgentStatusBottomSheet : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = AgentStatusBottomSheet::class.java.name
        const val USER_KEY = "agent_status_user"

        /** Shared by every sheet, so a sheet restored after recreation can read connectivity. */
        var networkManager: NetworkManager? = null

        /** The statuses an agent picks from; busy and after-call work are set by calls. */
        private val SELECTABLE = listOf(Agent.AvailabilityStatus.ONLINE, Agent.AvailabilityStatus.OFFLINE)
    }

    var eventBus: EventBus? = null
    var onAvailabilityChanged: (Agent.AvailabilityStatus) -> Unit = {}
    var onLogoutRequested: () -> Unit = {}

    /** A color resource id for the avatar's background. */
    var placeholderColor: Int = R.color.colorPrimary
    var isNetworkConnected = true
    var userStatus: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userStatus = arguments?.getParcelable(USER_KEY)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_bottom_sheet_agent_status, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val displayMetrics = DisplayMetrics()
            @Suppress("deprecation")
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            BottomSheetBehavior.from(bottomSheet).peekHeight = (displayMetrics.heightPixels * 0.8).roundToInt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.agentStatusList).layoutManager = LinearLayoutManager(context)
        view.findViewById<View>(R.id.giveFeedbackRow).setOnClickListener {
            eventBus?.postUIEvent(GiveFeedbackEvent)
            dismiss()
        }
        view.findViewById<View>(R.id.logoutRow).setOnClickListener {
            dismiss()
            onLogoutRequested()
        }
        refreshAgentStatus()
    }

    /** Shows the user and their status again, and whether statuses can be changed (online only). */
    fun refreshAgentStatus() {
        val root = view ?: return
        val user = userStatus ?: return
        val current = user.agent?.available_on ?: Agent.AvailabilityStatus.DEFAULT
        root.findViewById<TextView>(R.id.agentStatusUserName).text = user.name ?: ""
        root.findViewById<DualCharsPlaceholderLetterView>(R.id.agentStatusUserAvatar).apply {
            setPlaceHolderFromText(user.name ?: "", true)
            setColors(ContextCompat.getColor(context, placeholderColor), Color.WHITE)
        }
        val statuses = if (current in SELECTABLE || current == Agent.AvailabilityStatus.DEFAULT) SELECTABLE else SELECTABLE + current
        val manager = networkManager
        root.findViewById<RecyclerView>(R.id.agentStatusList).adapter = if (manager == null) null else
            AvailabilityStatusAdapter(current, { status -> if (isNetworkConnected) onAvailabilityChanged(status) }, statuses, manager)
        root.findViewById<View>(R.id.agentStatusOfflineText).visibility = if (isNetworkConnected) View.GONE else View.VISIBLE
    }
}
