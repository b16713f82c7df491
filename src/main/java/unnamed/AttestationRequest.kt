package unnamed

import android.content.Context
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Asks SafetyNet to attest this device with the backend's prerequisite; gives the attestation (a JWS). */
class AttestationRequest(private val applicationContext: Context, private val kind: Int) :
    Function<AttestationPrerequisites.AttestationPreRequisite, SingleSource<String>> {
    override fun apply(attestationPreRequisite: AttestationPrerequisites.AttestationPreRequisite): SingleSource<String> =
        Single.create(AttestationCallable(attestationPreRequisite, applicationContext, 1))
}
