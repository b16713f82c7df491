/*
 * Stands in for the native voice engine behind com.twilio.voice.Voice (the served voice SDK's entry point) under
 * Robolectric: the engine is a device library that can't run here. src/test/resources/robolectric.properties
 * instruments the package com.twilio.voice and registers this shadow and ShadowCall.
 *
 * Voice.connect does what the SDK's does before the engine: the RECORD_AUDIO check, then a new Call on the
 * application context, which ShadowCall connects through the backend stand-in (Backend.current).
 */
package standin.twilio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.twilio.voice.Call
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.TempDirectory

@Implements(value = Voice::class, isInAndroidSdk = false)
class ShadowVoice {
    companion object {
        private val made = mutableListOf<Call>()
        private var owner: TempDirectory? = null

        /** Every call connected in this test (or run), oldest first, for a test or the host to reach. */
        @JvmStatic
        val calls: MutableList<Call>
            @Synchronized get() {
                // Robolectric sets a new temp directory for every test, so each test starts with no calls.
                val test = RuntimeEnvironment.getTempDirectory()
                if (test !== owner) {
                    made.clear()
                    owner = test
                }
                return made
            }

        @JvmStatic @Implementation
        fun connect(context: Context, connectOptions: ConnectOptions, listener: Call.Listener): Call {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                throw SecurityException("Requires the RECORD_AUDIO permission")
            }
            val call = ReflectionHelpers.callConstructor(Call::class.java,
                ClassParameter.from(Context::class.java, context.applicationContext),
                ClassParameter.from(String::class.java, connectOptions.accessToken),
                ClassParameter.from(Call.Listener::class.java, listener))
            Shadow.extract<ShadowCall>(call).connect(connectOptions)
            calls += call
            return call
        }
    }
}
