package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Base of the app's fragments: injected on attach while a user is logged in, inflates the layout
 * a subclass names (under either name), and drops its subscriptions with its view.
 */
abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    val disposables = CompositeDisposable()

    open fun getLayoutRes(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    override fun onAttach(context: Context) {
        if (requireActivity().isInjectable()) AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
