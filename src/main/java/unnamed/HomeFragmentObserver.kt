/*
 * Publishes each call-log Resource to the view model's callLogs, then emits it to
 * networkStateEvent.
 */
package unnamed

import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel

internal class HomeFragmentObserver(private val model: HomeFragmentViewModel) : (Resource<CallStateHolder>) -> Unit {
    override fun invoke(result: Resource<CallStateHolder>) {
        model.callLogs.publish(result)
        model.networkStateEvent.source.emit(result)
    }
}
