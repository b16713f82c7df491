/*
 * Routes each clicked call into the log view's debounce subject instead of acting on the click
 * directly.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.mycalls.MyCallsLogView

class CallLogItemClickListener(private val view: MyCallsLogView) : (Call) -> Unit {
  override fun invoke(call: Call) {
    view.debounceSubject.onNext(call)
  }
}
