package unnamed

import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.login.LoginActivity
import com.dorvalin.freshid.utils.NoNetworkException

class LoginObserver(val activity: LoginActivity, val action: Int) : ValueConsumer<Any?> {
    @Throws(NoNetworkException::class)
    override fun accept(value: Any?) {
        when (this.action) {
            0 -> {
                val pair = value as Pair<*, *>
                val textView = this.activity.findViewById<TextView>(R.id.loginfreshcallererrormsg)
                // 0 is View.VISIBLE.
                textView.setVisibility(0)
                this.activity.viewModel.loginEnabled.update(!(pair.second as Boolean))
                this.activity.showProgress(pair.second as Boolean)
            }
            else -> {
                val baseUrl = value as String
                val view: View = this.activity.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
                // input_method is Context.INPUT_METHOD_SERVICE.
                val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                val textView2 = this.activity.findViewById<TextView>(R.id.loginfreshcallererrormsg)
                // 8 is View.GONE.
                textView2.setVisibility(8)
                val client = RedirectUrl(baseUrl + "/sessions/authorize?isMobileApp=true", "fc://login")
                openUrl(this.activity, client)
                // Handler() binds to the calling thread's Looper, so accept must run on a thread
                // that has one, such as the main thread.
                Handler().postDelayed({ activity.showProgress(false) }, 1000L)
            }
        }
    }
}
