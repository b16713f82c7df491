/*
 * Copies each connectivity change into the home view model's b0 flag.
 */
package unnamed

import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel

class HomeConnectedSetter(private val viewModel: HomeFragmentViewModel) : (Boolean) -> Unit {

    override fun invoke(isConnected: Boolean) {
        viewModel.b0 = isConnected
    }

}
