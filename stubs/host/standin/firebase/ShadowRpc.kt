package standin.firebase

import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.TempDirectory

/**
 * Stand-in for the Google Play services app's side of the push-token RPC, which Robolectric has no
 * app for: a Robolectric shadow of com.google.android.gms.cloudmessaging.Rpc (registered in
 * src/test/resources/robolectric.properties), the class through which firebase-messaging asks Play
 * services for this app instance's push token, or to delete it. It issues a token for each app
 * instance (the installation id firebase-messaging sends as "appid") and sender, answers the same
 * token until it is deleted, and a new one after that, as Play services does. The tokens live for one
 * run or one test.
 */
@Implements(className = "com.google.android.gms.cloudmessaging.Rpc", isInAndroidSdk = false)
class ShadowRpc {

    @Implementation
    fun send(data: Bundle): Task<Bundle> {
        val key = listOf(data.getString("appid"), data.getString("sender"), data.getString("scope")).joinToString("/")
        val reply = Bundle()
        synchronized(Tokens) {
            if (data.getString("delete") == "1") {
                Tokens.current.remove(key)
                reply.putString("unregistered", data.getString("sender"))
            } else {
                reply.putString("registration_id", Tokens.current.getOrPut(key) { Tokens.next ?: "${data.getString("appid")}:${UUID.randomUUID()}" })
            }
        }
        return Tasks.forResult(reply)
    }

    companion object {
        /**
         * Play services gives the app instance a new push token, as it does when it renews one: this
         * token is answered from now on, in place of any issued before.
         */
        @JvmStatic
        fun issue(token: String) = synchronized(Tokens) {
            Tokens.current.replaceAll { _, _ -> token }
            Tokens.next = token
        }
    }

    /** The tokens issued, made afresh for each Robolectric test (each has its own temp directory). */
    private object Tokens {
        private var tokens = HashMap<String, String>()
        private var owner: TempDirectory? = null
        /** The token Play services issues next, when the host gave one (issue). */
        var next: String? = null

        val current: MutableMap<String, String>
            get() {
                val test = RuntimeEnvironment.getTempDirectory()
                if (test !== owner) {
                    tokens = HashMap()
                    next = null
                    owner = test
                }
                return tokens
            }
    }
}
