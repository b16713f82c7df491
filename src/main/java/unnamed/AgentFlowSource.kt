/*
 * Declares a required primary completable flow and an optional, nullable secondary one.
 */
package unnamed

import io.reactivex.CompletableSource

interface AgentFlowSource {
        fun getPrimaryFlow(): CompletableSource
        fun getSecondaryFlow(): CompletableSource?
}
