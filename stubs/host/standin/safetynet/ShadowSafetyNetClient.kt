/*
 * Stands in for Google Play services' device attestation (SafetyNet) under Robolectric: Play
 * services can't run here. A plain device with Play services present: GoogleApiAvailability reports
 * the services available, and SafetyNetClient.attest(nonce, apiKey) answers with the JWS such a
 * device gets (ctsProfileMatch and basicIntegrity true), signed for the backend stand-in's check
 * (BackendServer.attestationJws). Whether the backend then accepts the device is the backend
 * stand-in's affair (its deviceCompromised property, or the seed's account.deviceCompromised).
 * src/test/resources/robolectric.properties registers both shadows.
 */
package standin.safetynet

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.backend.BackendServer

@Implements(className = "com.google.android.gms.safetynet.SafetyNetClient", isInAndroidSdk = false)
class ShadowSafetyNetClient {

    /** The client talks to no service here. */
    @Implementation
    fun __constructor__(context: Context) {
    }

    @Implementation
    fun attest(nonce: ByteArray, apiKey: String): Task<SafetyNetApi.AttestationResponse> {
        val jws = BackendServer.attestationJws(apiKey, nonce, ctsProfileMatch = true, basicIntegrity = true)
        val response = SafetyNetApi.AttestationResponse()
        response.setResult(object : SafetyNetApi.zza {
            override fun getJwsResult(): String = jws
            override fun getStatus(): Status = Status.RESULT_SUCCESS
        })
        return Tasks.forResult(response)
    }
}

@Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
class ShadowGoogleApiAvailability {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}
