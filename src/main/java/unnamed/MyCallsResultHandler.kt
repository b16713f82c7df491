/*
 * Updates the my-calls screen for each call-log Resource. The refresh indicator is on only when
 * the result equals CallStateHolder.secondSignal. The error layout is visible for a Failure and
 * gone for anything else.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.mycalls.MyCallsLogView
import timber.log.Timber

class MyCallsResultHandler(private val logView: MyCallsLogView) : (Resource<CallStateHolder>) -> Unit {
    override fun invoke(result: Resource<CallStateHolder>) {
        logView.timeLatch.setRefreshing(result == CallStateHolder.secondSignal)
        if (result is Resource.Failure) {
            Timber.e(result.throwable, "My calls logs failed ")
            // The !! throws if rootView is null or the layout is missing.
            logView.rootView?.findViewById<View>(R.id.callLogErrorLayout)!!.visibility = View.VISIBLE
        } else {
            logView.rootView?.findViewById<View>(R.id.callLogErrorLayout)!!.visibility = View.GONE
        }
    }
}
