package unnamed

import androidx.annotation.StringRes
import com.dorvalin.freshcaller.R

/**
 * What a transfer needs from the account: a plain (cold) transfer is always there, warm and queue
 * transfers are account features.
 */
enum class TransferFeature {
    PRIMITIVE,
    WARM_TRANSFER,
    QUEUE_TRANSFER
}

/**
 * The transfer choices of the call screen's transfer sheet, in the order they are listed.
 */
enum class TransferOption(@StringRes val label: Int, val feature: TransferFeature) {
    CALL_TRANSFER(R.string.cold_transfer, TransferFeature.PRIMITIVE),
    WARM_TRANSFER(R.string.warm_transfer, TransferFeature.WARM_TRANSFER),
    QUEUE_TRANSFER(R.string.queue_transfer, TransferFeature.QUEUE_TRANSFER)
}
