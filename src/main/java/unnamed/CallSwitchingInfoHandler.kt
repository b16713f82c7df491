/*
 * Turns a call-switching notification into the fragment's transfer banner. It decides whether the
 * call counts as active, builds a localized message with the target name and, when known, the
 * source name, and sets those names in a medium sans-serif span. The result goes to the fragment's
 * transferStatusSubject. When the switch does not count as active, it pushes (false, null) so
 * observers can clear the banner.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import unnamed.CallSwitchingType.TYPE_AUTO_UN_PARK
import unnamed.CallSwitchingType.TYPE_DELIBERATE_UN_PARK
import unnamed.CallSwitchingType.TYPE_SWITCH
import unnamed.CallSwitchingType.TYPE_UNKNOWN
import timber.log.Timber

class CallSwitchingInfoHandler(
        private val fragment: CallFragment
) : (CallSwitching) -> Unit {

    override fun invoke(callSwitchingInfo: CallSwitching) {
        Timber.d("CALL_PARKING Call switching info $callSwitchingInfo")
        // A call is active only when the target name is non-empty and the type is known. For
        // example, TYPE_SWITCH with an empty target still takes the inactive branch.
        fragment.isCallActive = callSwitchingInfo.to.isNotEmpty() && callSwitchingInfo.type != TYPE_UNKNOWN
        if (fragment.isCallActive) {
            // The calls sheet is collapsed before the banner text is emitted, so every active
            // switch also closes that sheet.
            fragment.collapseCallsSheet()
            val acceptedUserName = callSwitchingInfo.from
            val connectingUserName = callSwitchingInfo.to
            val infoText = when (callSwitchingInfo.type) {
                TYPE_DELIBERATE_UN_PARK,
                TYPE_AUTO_UN_PARK -> {
                    when {
                        acceptedUserName != null ->
                            fragment.requireContext().getString(R.string.call_switching_connecting, connectingUserName, acceptedUserName)
                        else ->
                            fragment.requireContext().getString(R.string.call_switching_connecting_only, connectingUserName)
                    }
                }
                TYPE_SWITCH -> {
                    when {
                        acceptedUserName != null ->
                            fragment.requireContext().getString(R.string.call_switching_switching, connectingUserName, acceptedUserName)
                        else ->
                            fragment.requireContext().getString(R.string.call_switching_switching_only, connectingUserName)
                    }
                }
                else -> ""
            }
            val spannableString = SpannableString(infoText)
            // indexOf finds only the first occurrence, so if the name appears twice in the
            // message, only the first one gets the span.
            if (acceptedUserName != null) {
                val font3RecColorSpan = TypefaceSpan("sans-serif-medium")
                spannableString.setSpan(
                        font3RecColorSpan,
                        spannableString.indexOf(acceptedUserName), spannableString.indexOf(acceptedUserName) +
                        acceptedUserName.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // The target name is styled on every active switch, since the gate above requires it
            // to be non-empty.
            val font3RecColorSpan = TypefaceSpan("sans-serif-medium")
            spannableString.setSpan(
                    font3RecColorSpan,
                    spannableString.indexOf(connectingUserName), spannableString
                    .indexOf(connectingUserName) +
                    connectingUserName.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The true flag paired with the styled text tells subscribers to show the banner.
            fragment.transferStatusSubject.onNext(Pair(true, spannableString))
        } else {
            fragment.transferStatusSubject.onNext(Pair(false, null))
        }
    }
}
