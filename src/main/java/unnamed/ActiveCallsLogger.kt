package unnamed

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Logs the tracked calls and their states each time the list changes.
 */
object ActiveCallsLogger : Consumer<List<CallRecord>> {
    override fun accept(list: List<CallRecord>) {
        Timber.d("CALL_PARKING ******** Active calls map start**********")
        for (record in list) {
            Timber.d("CALL_PARKING [" + record.callParams.uniqueId + ", " + record.callState + "]")
        }
        Timber.d("CALL_PARKING ******** Active calls map end**********")
    }
}
