package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Base of the app's activities: injects the activity while a user is logged in, hands out the
 * graph's view models, and sets the layout a subclass names (under either name) as its content.
 */
abstract class BaseActivity : AppCompatActivity() {

    val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /** View models come from the graph once the activity is injected. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        if (::viewModelFactory.isInitialized) viewModelFactory else super.getDefaultViewModelProviderFactory()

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
