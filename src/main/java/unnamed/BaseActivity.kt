package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's activities: injects the activity while a user is logged in, and sets the
 * layout a subclass names (under either name) as its content.
 */
abstract class BaseActivity : AppCompatActivity() {

    val compositeDisposable = CompositeDisposable()

    open val layoutResId: Int
        get() = getLayoutId()

    open fun getLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        if (isInjectable()) CallNameFormatter.inject(this)
        super.onCreate(savedInstanceState)
        if (layoutResId != 0) setContentView(layoutResId)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
