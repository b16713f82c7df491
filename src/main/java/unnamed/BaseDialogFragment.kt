package unnamed

import android.content.Context
import androidx.fragment.app.DialogFragment
import dagger.android.support.AndroidSupportInjection

/**
 * Base of the app's dialogs: injected on attach while a user is logged in.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun onAttach(context: Context) {
        if (requireActivity().isInjectable()) AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
