package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import javax.inject.Inject

abstract class BaseFragment3 : BaseFragment(), Emptiable {
    @Inject
    lateinit var schedulerProvider: SchedulerProvider2

    val disposables: rp = rp()
    var navigator: TagMatcher? = null
    @Inject
    lateinit var viewModelFactory: n42.a

    /**
     * Each is built on first access, not when the fragment is created.
     */
    val firstViewModelProvider: Lazy<PermissionsSource> = lazy {
        PermissionsSource(u0())
    }
    val secondViewModelProvider: Lazy<RxActivityResultLauncher> = lazy {
        RxActivityResultLauncher(u0())
    }

    abstract val layoutRes: Int

    var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container; the fragment framework adds the view itself.
        val view = inflater.inflate(layoutRes, container, false)
        return view
    }

    /**
     * Subscriptions and view bindings are released before the superclass tears down the view.
     */
    override fun onDestroyView() {
        disposables.d()
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, view)
    }

    /**
     * Never reports empty.
     */
    override fun isEmpty(): Boolean {
        return false
    }
}
