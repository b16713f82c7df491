/*
 * Shows a bottom-sheet dialog that lists every ContactOption in a vertical RecyclerView. Clicks on
 * a row go to the adapter's onActionClick, which the host sets through onOptionSelected.
 * newInstance stores the phone number and the UCR flag in the fragment arguments, and the lazy
 * properties read them back. onStart sets the sheet's peek height to half the screen height once
 * the dialog exists, and onViewCreated attaches the adapter to the inflated list.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt

class AddToContactBottomSheet : BottomSheetDialogFragment() {
    /**
     * Read on first access. requireArguments throws if no arguments were set, and the value is
     * null when newInstance got a null number.
     */
    private val numberProvider by lazy {
        requireArguments().getString(
            "EXTRA_KEY_NUMBER",
        )
    }
    /**
     * getBoolean yields false when the key is absent from the arguments.
     */
    private val ucrContactFlowProvider by lazy {
        requireArguments().getBoolean(
            "EXTRA_UCR_CONTACT_FLOW",
        )
    }

    /**
     * Created together with the fragment, so a handler set through onOptionSelected before the
     * view exists is kept and reaches the list once the list is attached.
     */
    private val adapter =
        BottomSheetActionAdapter(actions = ContactOption.values())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.layout_bottom_sheet_add_to_contact,
            container,
            false,
        )
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onStart() {
        super.onStart()

        dialog?.let {
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in;
            // the cast throws if the view is not found.
            val bottomSheet =
                it.findViewById(R.id.design_bottom_sheet) as View
            BottomSheetBehavior.from(bottomSheet).apply {
                val displayMetrics = DisplayMetrics()
                this@AddToContactBottomSheet
                    .activity
                    ?.windowManager
                    ?.defaultDisplay
                    ?.getMetrics(displayMetrics)
                // Example: a display 2400 px tall gives a peek height of 1200 px. If activity is
                // null, the metrics keep their zero height and the peek height becomes 0.
                var height = (displayMetrics.heightPixels * 0.5).roundToInt()

                this.setPeekHeight(height)
                // Asks for a new layout pass so that the changed peek height takes effect on the
                // sheet already shown.
                view?.requestLayout()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        this.view!!.findViewById<RecyclerView>(R.id.addtoContactsListView).apply {
            layoutManager = LinearLayoutManager(context)

            adapter = this@AddToContactBottomSheet.adapter
        }
    }

    /**
     * Where the picked option goes; the adapter's rows report to it.
     */
    var onOptionSelected: (ContactOption) -> Unit
        get() = adapter.onActionClick
        set(value) {
            adapter.onActionClick = value
        }

    /**
     * Set by the host before the sheet shows; the options are handled there.
     */
    var eventBus: EventBus? = null

    companion object {
        val TAG = AddToContactBottomSheet::class.java.name

        /**
         * The sheet for number, in the UCR contact flow or not.
         */
        fun newInstance(number: String?, ucrContactFlow: Boolean) = AddToContactBottomSheet().apply {
            // These keys must match the ones the lazy properties read; changing only one side
            // makes the read return null or false.
            arguments = Bundle().apply {
                putString("EXTRA_KEY_NUMBER", number)
                putBoolean("EXTRA_UCR_CONTACT_FLOW", ucrContactFlow)
            }
        }
    }
}
