package unnamed

import com.dorvalin.freshcaller.backend.model.AttestationResult
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Hands the device's attestation to the backend, which answers whether the device is secure. */
class AttestationResultMapper(private val owner: AttestationPrerequisites, private val kind: Int) :
    Function<String, SingleSource<AttestationResult>> {
    override fun apply(jws: String): SingleSource<AttestationResult> = owner.dataSource.validateAttestation(jws)
}
