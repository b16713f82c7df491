package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import butterknife.ButterKnife
import butterknife.Unbinder
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Base of the home screen's fragment: injected when it attaches (while a user is logged in), shows
 * the layout a subclass names, binds its views and clicks, and drops its subscriptions and bindings
 * with the view.
 */
abstract class CoreFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    val compositeDisposable = CompositeDisposable()

    private var unbinder: Unbinder? = null

    abstract fun getLayoutId(): Int

    /** True when the fragment handled the back press. */
    open fun onBackPressed(): Boolean = false

    override fun onAttach(context: Context) {
        if (requireActivity().isInjectable()) AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }
}
