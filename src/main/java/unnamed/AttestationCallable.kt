package unnamed

import android.content.Context
import com.google.android.gms.safetynet.SafetyNet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** The SafetyNet attestation of this device with the backend's nonce and key; emits the signed result (JWS). */
class AttestationCallable(
    private val preRequisite: AttestationPrerequisites.AttestationPreRequisite,
    private val applicationContext: Context,
    private val kind: Int
) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        SafetyNet.getClient(applicationContext)
            .attest(preRequisite.requestNonce.toByteArray(), preRequisite.apiKey)
            .addOnSuccessListener { emitter.onSuccess(it.jwsResult!!) }
            .addOnFailureListener { emitter.onError(it) }
    }
}
