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

    /** The same subscriptions as disposables, under the name the call screen reads. */
    val compositeDisposable: CompositeDisposable get() = disposables

    open fun getLayoutRes(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = getLayout()

    /** The layout under the third name a subclass may give it (the call screen's). */
    open fun getLayout(): Int = 0

    /** True when the fragment consumed a back press; the activity asks before it goes back. */
    open fun onBackPressed(): Boolean = false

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
