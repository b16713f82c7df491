/*
 * A bottom sheet dialog that shows a count. It gets CallDurationViewModel lazily, observes
 * durationSubject from onAttach and writes each value into incomingCallsSizeText through the
 * incoming_calls string. onStart stretches the sheet to full height, and onDismiss calls
 * onDismissListener.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders

import com.dorvalin.freshcaller.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.heapanalytics.android.internal.HeapInternal
import kotlin.jvm.internal.Lambda

class IncomingCallsBottomSheet : DaggerBottomSheetDialogFragment() {

    /**
     * viewModelFactory is first read when this lazy value is first used, which happens in onAttach
     * after super.onAttach.
     */
    private val viewModel: CallDurationViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(CallDurationViewModel::class.java) as CallDurationViewModel
    }

    var onDismissListener: () -> Unit = NoOpAction

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CollectionUtils.observe(
            viewModel.durationSubject,
            this,
            { size: Int ->
                HeapInternal.suppress_android_widget_TextView_setText(
                    view?.findViewById<TextView>(R.id.incomingCallsSizeText),
                    getString(R.string.incoming_calls, size)
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_incoming_calls_bottomsheet,
            container, false)
    }

    override fun onStart() {
        super.onStart()
        // If there is no dialog, the sheet is not resized.
        dialog?.let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            // MATCH_PARENT makes the sheet fill its parent's height; requestLayout then asks for a
            // new layout pass with that height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
            view?.requestLayout()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener.invoke()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * The default listener, so onDismiss can always invoke it until a caller assigns another.
     */
    object NoOpAction : Lambda<Unit>(0), () -> Unit {
        override fun invoke() {}
    }
}
