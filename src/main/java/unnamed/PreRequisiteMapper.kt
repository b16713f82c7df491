package unnamed

import com.dorvalin.freshcaller.backend.model.AttestationRequisite
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** The backend's attestation keys as the prerequisite the device attests with. */
object PreRequisiteMapper : Function<AttestationRequisite, SingleSource<AttestationPrerequisites.AttestationPreRequisite>> {
    override fun apply(it: AttestationRequisite): SingleSource<AttestationPrerequisites.AttestationPreRequisite> =
        Single.just(AttestationPrerequisites.AttestationPreRequisite(it.requestNonce, it.apiKey))
}
