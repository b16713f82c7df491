package unnamed

import android.content.SharedPreferences
import com.dorvalin.freshcaller.backend.model.Agent
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import melbevia.ByteResponder
import melbevia.ErrorResponder
import melbevia.Melbevia

/**
 * The logged-in agent: fetched from the backend (getAgent, decoded as Agent), and the agent's
 * call-log restriction, which the home screen works out from the agent's role and keeps here.
 */
@Singleton
class AgentStore @Inject constructor(
    private val preferences: SharedPreferences,
    private val eventBus: EventBus
) {

    fun getAgent(): Single<Agent> = Single.create { emitter ->
        Melbevia.getAgent(
            ByteResponder { decodingCallback(emitter, Agent.ADAPTER)(it) },
            ErrorResponder { errorCallback(emitter, eventBus)(it) }
        )
    }

    /** False until a restriction was stored. */
    fun hasRestrictedCallLogs(): Single<Boolean> =
        Single.fromCallable { preferences.getBoolean(RESTRICTED_CALL_LOGS, false) }

    fun setRestrictedCallLogs(restricted: Boolean): Completable = Completable.fromAction {
        preferences.edit().putBoolean(RESTRICTED_CALL_LOGS, restricted).apply()
    }

    companion object {
        const val RESTRICTED_CALL_LOGS = "agent_restricted_call_logs"
    }
}
