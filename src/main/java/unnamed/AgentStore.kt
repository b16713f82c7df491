package unnamed

import android.content.SharedPreferences
import com.dorvalin.freshcaller.backend.model.Agent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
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

    private val availability: BehaviorSubject<Int> =
        BehaviorSubject.createDefault(preferences.getInt(AVAILABILITY, Agent.AvailabilityStatus.DEFAULT.value))

    /** The agent from the backend; its availability is kept as the current one. */
    fun getAgent(): Single<Agent> =
        melbeviaRequest(eventBus, Agent.ADAPTER) { ok, error -> Melbevia.getAgent(ok, error) }
            .doOnSuccess { agent -> agent.available_on?.let { store(it.value) } }

    /** The agent's current availability (an Agent.AvailabilityStatus value); replays the latest. */
    fun availabilityStatus(): Observable<Int> = availability.hide()

    fun updateAvailability(value: Int): Completable = Completable.fromAction { store(value) }

    private fun store(value: Int) {
        preferences.edit().putInt(AVAILABILITY, value).apply()
        availability.onNext(value)
    }

    /** False until a restriction was stored. */
    fun hasRestrictedCallLogs(): Single<Boolean> =
        Single.fromCallable { preferences.getBoolean(RESTRICTED_CALL_LOGS, false) }

    /** Makes the number with this id the agent's default outgoing number (setDefaultNumber). */
    fun setDefaultNumber(numberId: String): Completable =
        melbeviaCommand(eventBus) { ok, error -> Melbevia.setDefaultNumber(numberId, ok, error) }

    fun setRestrictedCallLogs(restricted: Boolean): Completable = Completable.fromAction {
        preferences.edit().putBoolean(RESTRICTED_CALL_LOGS, restricted).apply()
    }

    companion object {
        const val RESTRICTED_CALL_LOGS = "agent_restricted_call_logs"
        const val AVAILABILITY = "agent_availability"
    }
}
