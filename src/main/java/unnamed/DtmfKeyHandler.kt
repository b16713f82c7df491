/*
 * Turns a key event into a DTMF UI action carrying the event's number as text, and pushes it onto
 * the fragment's action subject.
 */
package unnamed

import android.view.KeyEvent
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

class DtmfKeyHandler(private val fragment: CallFragment) : (KeyEvent) -> Unit {
    override fun invoke(event: KeyEvent) {
        fragment.actionSubject.onNext(CallSession.Action.UiAction.Dtmf(event.number.toString()))
    }

}
