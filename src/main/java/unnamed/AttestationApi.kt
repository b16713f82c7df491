package unnamed

import com.dorvalin.freshcaller.backend.model.AttestationRequisite
import com.dorvalin.freshcaller.backend.model.AttestationResult
import io.reactivex.Single

/**
 * The backend's side of the device check: the key and the nonce to attest with
 * (getDeviceAttestationKeys), and its verdict on an attestation (validateAttestation).
 */
interface AttestationApi {
    fun getPrerequisites(): Single<AttestationRequisite>
    fun validateAttestation(jws: String): Single<AttestationResult>
}
