package unnamed

import com.dorvalin.freshcaller.backend.model.Number
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The first step of an outgoing call: the agent's default outgoing number, which the call is
 * placed from.
 */
class ChainStep(
    private val preparer: CallPreparer,
    private val kind: Int
) : Function<CallParams.OutgoingCallParams, Single<Number>> {
    override fun apply(params: CallParams.OutgoingCallParams): Single<Number> {
        return preparer.callRepository.getNumbers()
            .map { numbers -> numbers.first { it.is_default != null && it.is_default!! } }
    }
}
