/*
 * Acts as a callback that stores each nullable count it receives in the model's count holder.
 */
package unnamed

import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel

class HomeCountObserver(private val model: HomeFragmentViewModel) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        model.count.setValue(count)
    }
}
