/*
 * Injects its own fields on attach and hands out its injector so child fragments can be injected
 * through it.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

/**
 * Base [BottomSheetDialogFragment] implementing [HasAndroidInjector] for use with Dagger.
 */
open class DaggerBottomSheetDialogFragment : BottomSheetDialogFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Available to subclasses once onAttach has run.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so fields and the injector are set before the
        // superclass restores child fragments.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
