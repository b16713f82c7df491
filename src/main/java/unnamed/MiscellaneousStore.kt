package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Small app-wide flags and counters kept in the app's preferences: whether the rating prompt was
 * shown, how many calls were made (the rating prompt's threshold is compared with it), whether the
 * permission screens were all shown, and when device integrity was last checked.
 */
@Singleton
class MiscellaneousStore @Inject constructor(private val preferences: SharedPreferences) {

    /** One stored value, read and written through get and set. */
    class Preference<T>(private val reader: () -> T, private val writer: (T) -> Unit) {
        fun get(): T = reader()
        fun set(value: T) = writer(value)
    }

    private val allPermissionsShown: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(preferences.getBoolean(ALL_PERMISSIONS_SHOWN, false))

    fun ratingPromptShown(): Preference<Boolean> = booleanPreference(RATING_PROMPT_SHOWN)

    fun lastIntegrityCheck(): Preference<Long> =
        Preference({ preferences.getLong(LAST_INTEGRITY_CHECK, 0L) },
            { preferences.edit().putLong(LAST_INTEGRITY_CHECK, it).apply() })

    fun integrityRetryScheduled(): Preference<Boolean> = booleanPreference(INTEGRITY_RETRY_SCHEDULED)

    /** What the backend's device attestation said about this device at login. */
    fun setDeviceIntegrity(status: DeviceIntegrityStatus) {
        preferences.edit().putString(DEVICE_INTEGRITY, status.name).apply()
    }

    fun deviceIntegrity(): DeviceIntegrityStatus? =
        preferences.getString(DEVICE_INTEGRITY, null)?.let { name ->
            DeviceIntegrityStatus.values().firstOrNull { it.name == name }
        }

    /** Succeeds once the user has gone through every permission screen (at once if already so). */
    fun getUserProgressRelay(): Maybe<Boolean> = allPermissionsShown.filter { it }.firstElement()

    fun setAllPermissionsShown(): Completable = Completable.fromAction {
        preferences.edit().putBoolean(ALL_PERMISSIONS_SHOWN, true).apply()
        allPermissionsShown.onNext(true)
    }

    /** A snapshot of every stored setting, read off the calling thread's scheduler. */
    fun loadMiscSettings(): Single<Map<String, *>> = Single.fromCallable { HashMap(preferences.all) }

    /** Counts one more call and gives the new count. */
    fun incrementCallsCount(): Single<Int> = Single.fromCallable {
        val count = preferences.getInt(CALLS_COUNT, 0) + 1
        preferences.edit().putInt(CALLS_COUNT, count).apply()
        count
    }

    private fun booleanPreference(key: String): Preference<Boolean> =
        Preference({ preferences.getBoolean(key, false) }, { preferences.edit().putBoolean(key, it).apply() })

    companion object {
        const val RATING_PROMPT_SHOWN = "misc_rating_prompt_shown"
        const val CALLS_COUNT = "misc_calls_count"
        const val ALL_PERMISSIONS_SHOWN = "misc_all_permissions_shown"
        const val LAST_INTEGRITY_CHECK = "misc_last_integrity_check"
        const val INTEGRITY_RETRY_SCHEDULED = "misc_integrity_retry_scheduled"
        const val DEVICE_INTEGRITY = "misc_device_integrity"
    }
}
