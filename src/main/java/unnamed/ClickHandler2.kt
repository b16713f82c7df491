/*
 * Handles clicks for a HomeFragment, with the id choosing the action. Id 0 hides the soft keyboard
 * from the clicked view's window and then triggers the activity's back press. Any other id opens
 * the call manager with the hosting activity.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment

class ClickHandler(
    val homeFragment: HomeFragment,
    val id: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                if (v != null) {
                    val inputManager =
                        v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                }
                (homeFragment.activity as ComponentActivity?)?.onBackPressed()
            }
            else -> {
                homeFragment.callManager.open(homeFragment.requireActivity())
            }
        }
    }
}
