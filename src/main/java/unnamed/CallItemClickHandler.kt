package unnamed

import com.dorvalin.freshcaller.allcalls.AllCallsLogView
import com.dorvalin.freshcaller.backend.model.Call

/**
 * Hands the tapped call to the view's debounced click subject.
 */
class CallItemClickHandler(private val view: AllCallsLogView) : (Call) -> Unit {
    override fun invoke(call: Call) {
        view.searchSubject.onNext(call)
    }
}
