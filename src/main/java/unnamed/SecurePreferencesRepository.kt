package unnamed

import android.content.SharedPreferences

class SecurePreferencesRepository(
        private val sharedPreferences: SharedPreferences,
        private val encryption: StringNormalizer) : SessionStore {
    /**
     * Emits all stored key names joined by commas. An empty store gives an empty string.
     */
    override fun observeNames(): hq1<String> = uq1<String> {
        sharedPreferences.all.keys.joinToString(",")
    }

    /**
     * A missing name falls back to "" and is still passed to decrypt.
     */
    override fun lookup(name: String): co = mo {
        sharedPreferences.getString(name, "")
                ?.let { cipher -> encryption.decrypt(cipher) }
    }

    /**
     * Only String values are decrypted, and other stored types are skipped.
     */
    override fun current(): co = mo {
        sharedPreferences.all.values
                .filterIsInstance<String>()
                .forEach { cipher -> encryption.decrypt(cipher) }
    }
}
