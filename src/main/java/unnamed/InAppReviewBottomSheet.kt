/*
 * Bottom sheet asking for an in-app review. The yes button runs reviewCallback and then dismisses,
 * while the no button and the close icon only dismiss. Yes clicks pass through
 * ClickThrottle.transformer, and their subscription is held in compositeDisposable, which is
 * cleared in onDestroyView. The constructor's dismissCallBack runs only from onCancel, not when
 * dismiss() is called. Each resume sets the sheet's peek height to half the display height.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.roundToInt

class InAppReviewBottomSheet(private val viewModel: MiscellaneousStore,
                                      private val dismissCallBack: () -> Unit = {}) :
    BottomSheetDialogFragment() {

    // Runs on a yes tap, before dismiss; it stays a no-op unless reassigned.
    var reviewCallback: () -> Unit = {}
    private val compositeDisposable = CompositeDisposable()

    private var binding: EventBus? = null

    companion object {
        val TAG: String? = InAppReviewBottomSheet::class.java.name
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireActivity(), theme)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.layout_in_app_review_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the click subscription but leaves the container usable, so a recreated
        // view can add a new subscription.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        val bottomSheetDialog = dialog
        if (bottomSheetDialog != null) {
            // design_bottom_sheet is the Material container view that carries the
            // BottomSheetBehavior; from() throws if the view has no such behavior.
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            // For a display 2000 pixels tall, the peek height is 1000; for 1999 pixels, 999.5
            // rounds to 1000.
            val height = displayMetrics.heightPixels
            // Peek at half of the screen height
            behavior.peekHeight=(0.5 * height).roundToInt()
            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvReviewsLaterButton = requireView().findViewById<AppCompatTextView>(R.id.tvReviewButtonNo)
        tvReviewsLaterButton.setOnClickListener {
            dismiss()
        }
        val tvWriteReviewButton = requireView().findViewById<View>(R.id.tvReviewButtonYes)

        val disposable = tvWriteReviewButton.clicks()
            .compose(ClickThrottle.transformer)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                reviewCallback()
                dismiss()
            }
        compositeDisposable.add(disposable)

        val aivCloseIcon = requireView().findViewById<AppCompatImageView>(R.id.aivCloseIcon)

        aivCloseIcon.setOnClickListener {
            dismiss()
        }

    }

    override fun onCancel(dialog: DialogInterface) {
        dismissCallBack()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    // onCreateDialog passes theme to BottomSheetDialog, so this style also styles the dialog
    // itself.
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
