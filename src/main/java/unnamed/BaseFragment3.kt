/*
 * Base for injected fragments that inflate layoutRes, bind views with ButterKnife and collect Rx
 * subscriptions. onAttach injects before calling the superclass, and onViewCreated binds the view.
 * onDestroyView clears subscriptions and unbinds, so subscriptions last only as long as the view.
 * Permission and activity-result helpers are built lazily from the host activity.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

abstract class BaseFragment3 : Fragment(), Emptiable {
    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * It is cleared, not disposed, in onDestroyView, so the same container accepts new
     * subscriptions when the view is recreated.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    val compositeDisposable: CompositeDisposable
        get() = disposables
    var navigator: TagMatcher? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * lazy defers requireActivity until first use; reading it before the fragment is attached
     * throws.
     */
    val firstViewModelProvider: Lazy<PermissionsSource> = lazy {
        PermissionsSource(requireActivity())
    }
    val secondViewModelProvider: Lazy<RxActivityResultLauncher> = lazy {
        RxActivityResultLauncher(requireActivity())
    }

    abstract val layoutRes: Int

    var unbinder: Unbinder? = null

    override fun onAttach(context: Context) {
        // Injection runs only when the host activity reports isInjectable; otherwise the lateinit
        // fields stay unset.
        if (requireActivity().isInjectable()) AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutRes, container, false)
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A subclass that overrides onViewCreated must call super, or its views stay unbound and
        // unbinder stays null.
        unbinder = ButterKnife.bind(this, view)
    }

    /**
     * Saves what a screen has in edit; true when a save was started. Screens with nothing to save
     * keep this.
     */
    open fun saveNotesIfEditing(): Boolean = false

    /**
     * By default a screen reports that it is not empty.
     */
    override fun isEmpty(): Boolean {
        return false
    }
}
