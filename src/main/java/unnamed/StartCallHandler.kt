/*
 * Acts on the outcome of a call-start check. A valid call is marked Queued.Idle, registered and
 * handed to the calling screen. A no-network or call-in-progress outcome is only logged and shown
 * as a short toast.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.widget.Toast
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Starts a call that passed its checks and opens the call screen on the context that asked for
 * it; a refused call only shows why.
 */
class StartCallHandler(
    private val manager: CallManagerImpl,
    private val kind: Int
) : Consumer<CallStartResult> {
    override fun accept(result: CallStartResult) {
        when (result) {
            is CallStartResult.Valid -> {
                manager.updateState(result.callParams, com.dorvalin.phoneprovider.calls.data.CallState.Queued.Idle)
                manager.registerCall(result.callParams, null)
                // When contextRef no longer holds the asking context, the application context
                // starts the screen instead.
                val context: Context = result.contextRef.get() ?: manager.application
                Intent(context, manager.callUiHelper.callingActivityClass).apply {
                    // NEW_TASK is required because the starting context may be the application
                    // rather than an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(CallManager.EXTRA_CALL_PARAMS_KEY, result.callParams)
                    context.startActivity(this)
                }
            }
            is CallStartResult.NoNetwork -> {
                Timber.w("Call not started: no network")
                Toast.makeText(manager.application, result.stringRes, Toast.LENGTH_SHORT).show()
            }
            is CallStartResult.CallInProgress -> {
                Timber.w("Call not started: another call is in progress")
                Toast.makeText(manager.application, result.stringRes, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
