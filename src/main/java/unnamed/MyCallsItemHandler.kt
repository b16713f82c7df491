package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.mycalls.MyCallsLogView
import kotlin.jvm.internal.Lambda

class MyCallsItemHandler(private val view: MyCallsLogView) : Lambda<Unit>(1),
    Function1<Resource<List<Call>>, Unit> {
    override fun invoke(state: Resource<List<Call>>) {
        // callsAdapter is not nullable, so every state reaches it.
        view.callsAdapter.setLoadState(state)
    }
}
