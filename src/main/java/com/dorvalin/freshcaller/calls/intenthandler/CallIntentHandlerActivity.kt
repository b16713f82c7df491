/*
 * Handles ACTION_CALL intents: a number starts an outgoing call after an analytics event, while a
 * missing or empty number opens the home screen in dial mode in a fresh task. The activity shows
 * no layout and finishes after handling, but returns early without finishing when isInjectable is
 * false.
 */
package com.dorvalin.freshcaller.calls.intenthandler

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dorvalin.freshcaller.home.HomeActivity
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.BaseActivity
import unnamed.CallManager
import unnamed.CallParams
import unnamed.EntrySource
import unnamed.ResultCallback2
import unnamed.isInjectable
import timber.log.Timber

class CallIntentHandlerActivity: BaseActivity() {

    @Inject
    lateinit var callManager: CallManager

    @Inject
    lateinit var analyticsPublisher: ResultCallback2

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The injected lateinit fields would be unset here, so stopping avoids reading them.
        if (!isInjectable()) {
            return
        }

        val intent = intent
        if (intent != null && Intent.ACTION_CALL == intent.action) {
            val uri = intent.data
            // For tel:123 this is 123, while a bare tel: gives an empty string and leads to the
            // home screen.
            val number = uri?.schemeSpecificPart
            if (number.isNullOrEmpty()) {
                val openCallHistoryIntent = Intent(this, HomeActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK replaces the current task with HomeActivity, which
                    // gets a dial action, an empty tel URI and showCallsFirst false.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    putExtra("showCallsFirst", false)
                    action = Intent.ACTION_DIAL
                    data = Uri.parse("tel:")
                }
                startActivity(openCallHistoryIntent)
                Timber.d("Handling intent to home activity")
            } else {
                analyticsPublisher.onResult(AnalyticsEvent.START_CALL, EntrySource.FROM_OUTGOING)
                callManager.startCall(CallParams.OutgoingCallParams(number), this)
                Timber.d("Starting new call $number")
            }
        }
        // Runs after both branches and for intents that are not ACTION_CALL.
        finish()
    }
}
