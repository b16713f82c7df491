package unnamed

import kotlin.NoWhenBranchMatchedException
import timber.log.Timber

class CallPreparer(
    val callRepository: CallsApi,
    val contactsRepository: BackendApi,
    val schedulerProvider: SchedulerProvider2,
    val integrationsRepository: TicketRepository
) {

    /**
     * blockingGet() holds the constructing thread until the Single emits.
     */
    val isSales360Bundle : Boolean = integrationsRepository.isSales360Bundle().blockingGet()

    fun prepareCall(params: CallParams): RxSingle<PreCallResult> {
        Timber.d("Pre call params : $params")
        // Ordinal 0 is incoming and 1 is outgoing. The casts throw ClassCastException if the
        // params subtype does not match its callType.
        return when (params.callType.value.ordinal) {
            0 -> {
                val incoming = params as CallParams.IncomingCallParams
                FlatMapSingle(ValueSingle(incoming, 1), OutgoingCallStep(params, this, 0))
            }
            1 -> {
                val outgoing = params as CallParams.OutgoingCallParams
                MapSingle(
                    FlatMapSingle(
                        FlatMapSingle(ValueSingle(outgoing, 1), ChainStep(this, 17)),
                        ParamsStep(this, params, 1)
                    ),
                    OutgoingCallStep(params, this, 1)
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }


}
