package unnamed

import android.content.Context

class AttestationPrerequisites(val dataSource: AttestationApi) {

    fun isAttestationSupported(applicationContext: Context): AsyncResult<Boolean> =
        CallableAsyncResult(AttestationSupportCheck(applicationContext, 0))
            .onErrorReturnItem(false)

    data class AttestationPreRequisite(val requestNonce: String, val apiKey: String)

    fun fetchPreRequisite(applicationContext: Context): AsyncResult<AttestationResult> {
        // Steps run in order: prerequisites, attestation request, then result mapping.
        val prerequisites = ChainedAsyncResult(dataSource.getPrerequisites(), PreRequisiteMapper)
        val attestation = ChainedAsyncResult(prerequisites, AttestationRequest(applicationContext, 0))
        return ChainedAsyncResult(attestation, AttestationResultMapper(this, 0))
    }
}
