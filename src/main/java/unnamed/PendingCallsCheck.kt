/*
 * Returns true when owner.recentFlowsAdapter.c() is above zero.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class PendingCallsCheck(
    val owner: QueueTransferBottomSheet,
) : Lambda<Boolean>(0), Function0<Boolean> {
    override fun invoke() = owner.recentFlowsAdapter.c() > 0
}
