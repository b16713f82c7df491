package unnamed

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dorvalin.freshcaller.R
import timber.log.Timber

/** Shows why a sign-in failed, on the activity that started it. */
class ErrorEventObserver(private val activity: Activity) : Observer<Throwable> {
    override fun onChanged(value: Throwable) {
        Timber.e(value, "Sign-in failed")
        Toast.makeText(activity, R.string.unauthorized_user, Toast.LENGTH_LONG).show()
    }
}
