package unnamed

import android.content.Context
import androidx.annotation.StringRes
import com.dorvalin.freshcaller.R
import java.lang.ref.WeakReference

// this class gets the outputs from the check that's done when the call must start
sealed class CallStartResult {
    /**
     * The Context is held weakly so that a pending result does not keep an Activity alive.
     */
    data class Valid(val callParams: CallParams, val contextRef: WeakReference<Context>) : CallStartResult()
    /**
     * Each failure case carries a string resource for the message, with a default value.
     */
    data class NoNetwork(@StringRes val stringRes: Int = R.string.call_started_on_no_network) : CallStartResult()
    data class CallInProgress(@StringRes val stringRes: Int = R.string.call_already_exists) : CallStartResult()
}
