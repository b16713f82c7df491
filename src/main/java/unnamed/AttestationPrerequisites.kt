/*
 * Wraps attestation setup in RxJava Singles. isAttestationSupported runs the support check lazily
 * and turns any error into false. fetchPreRequisite passes the data source's prerequisites through
 * PreRequisiteMapper, then AttestationRequest, then AttestationResultMapper. Each stage starts
 * only after the one before it succeeds, and an error at any stage ends the chain.
 */
package unnamed

import android.content.Context
import com.dorvalin.freshcaller.backend.model.AttestationResult
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFromCallable

class AttestationPrerequisites(val dataSource: AttestationApi) {

    fun isAttestationSupported(applicationContext: Context): Single<Boolean> =
        SingleFromCallable(AttestationSupportCheck(applicationContext, 0))
            .onErrorReturnItem(false)

    data class AttestationPreRequisite(val requestNonce: String, val apiKey: String)

    fun fetchPreRequisite(applicationContext: Context): Single<AttestationResult> {
        val prerequisites = SingleFlatMap(dataSource.getPrerequisites(), PreRequisiteMapper)
        val attestation = SingleFlatMap(prerequisites, AttestationRequest(applicationContext, 0))
        return SingleFlatMap(attestation, AttestationResultMapper(this, 0))
    }
}
