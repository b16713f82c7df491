/*
 * Turns call parameters into a single OutgoingCallRequest, routing on the call type's ordinal
 * through step objects that each receive this preparer.
 */
package unnamed

import io.reactivex.Single
import kotlin.NoWhenBranchMatchedException
import timber.log.Timber

class CallPreparer @javax.inject.Inject constructor(
    val callRepository: CallsApi,
    val contactsRepository: BackendApi,
    val schedulerProvider: SchedulerProvider,
    val integrationsRepository: TicketRepository
) {

    /**
     * Resolved once at construction by blocking on the repository, so creating the preparer waits
     * for that lookup.
     */
    val isSales360Bundle : Boolean = integrationsRepository.isSales360Bundle().blockingGet()

    fun prepareCall(params: CallParams): Single<OutgoingCallRequest> {
        Timber.d("Pre call params : $params")
        // Ordinal 0 expects IncomingCallParams and ordinal 1 expects OutgoingCallParams. A
        // mismatched subclass fails the cast, and any other ordinal throws
        // NoWhenBranchMatchedException.
        return when (params.callType.ordinal) {
            0 -> {
                val incoming = params as CallParams.IncomingCallParams
                Single.just(incoming).flatMap(OutgoingCallStep<CallParams.IncomingCallParams, Single<OutgoingCallRequest>>(params, this, 0))
            }
            1 -> {
                // The outgoing chain ends by mapping a number and call-info pair into the request.
                val outgoing = params as CallParams.OutgoingCallParams
                (
                    (
                        (Single.just(outgoing)).flatMap(ChainStep(this, 17))
                        .flatMap(ParamsStep(this, params, 1))
                    )
                    .map(OutgoingCallStep<Pair<com.dorvalin.freshcaller.backend.model.Number, com.dorvalin.freshcaller.backend.model.OutgoingCallInfo>, OutgoingCallRequest>(params, this, 1))
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }


}
