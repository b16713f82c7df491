package unnamed

import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.freshcaller.backend.model.OutgoingCallInfo
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The second step of an outgoing call: the backend's call info for the dialled number (access
 * token, caller id, user id, or why the number is invalid), kept with the number it is placed from.
 */
class ParamsStep(
    private val preparer: CallPreparer,
    private val params: CallParams,
    private val kind: Int
) : Function<Number, Single<Pair<Number, OutgoingCallInfo>>> {
    override fun apply(number: Number): Single<Pair<Number, OutgoingCallInfo>> {
        return preparer.callRepository.getOutgoingCallInfo(params.number)
            .map { info -> Pair(number, info) }
    }
}
