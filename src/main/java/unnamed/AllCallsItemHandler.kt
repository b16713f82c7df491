/*
 * Pushes each Call it is invoked with into the view's searchSubject, so that subject's subscribers
 * receive the item.
 */
package unnamed

import com.dorvalin.freshcaller.allcalls.AllCallsLogView
import com.dorvalin.freshcaller.backend.model.Call
import kotlin.jvm.internal.Lambda

class AllCallsItemHandler(private val view: AllCallsLogView) : Lambda<Unit>(1), Function1<Call, Unit> {
    override fun invoke(item: Call) {
        view.searchSubject.onNext(item)
    }
}
