package unnamed

import android.content.SharedPreferences

class SharedPreferencesStore(val preferences: SharedPreferences) : CallActions2 {
    override fun hangUp(callId: String): AsyncCompletion =
        ActionCompletion { preferences.edit().remove(callId).apply() }

    override fun getActiveCallId(): AsyncResult<String> =
        CallableAsyncResult { preferences.all.keys.first() }
}
