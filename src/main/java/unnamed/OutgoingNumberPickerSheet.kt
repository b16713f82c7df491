/*
 * Shows a bottom sheet for choosing an outgoing number. The caller puts the current Number under
 * NUMBER_KEY and the list under NUMBERS_KEY in the arguments, and sets onNumberSelected. In
 * onStart the sheet's peek height is set to 80% of the display. In onViewCreated the list is
 * filled in, or empty-state text is shown when no numbers were given. Tapping a number passes it
 * to onNumberSelected, and the sheet does not close itself.
 */
package unnamed

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Number
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt

class OutgoingNumberPickerSheet : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = OutgoingNumberPickerSheet::class.java.name
        val NUMBER_KEY: String = "$TAG.NUMBER"
        /**
         * Resolves to the same key as NUMBER_KEY.
         */
        val SELECTED_NUMBER_KEY: String get() = NUMBER_KEY
        val NUMBERS_KEY: String = "$TAG.NUMBERS"
    }

    var onNumberSelected: ((Number) -> Unit)? = null

    /**
     * Read on first access and cached. The !! throws if the fragment was created without
     * arguments.
     */
    private val numberArg by lazy {
        arguments!!.getParcelable<Number>(NUMBER_KEY)
    }

    private val numbersArg by lazy {
        arguments!!.getParcelableArrayList<Number>(NUMBERS_KEY)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_bottom_sheet_outgoing_number_picker, container, false)
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
            // For a display 2000 pixels tall, the peek height comes out as 1600.
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            val displayMetrics = DisplayMetrics().apply {
                @Suppress("deprecation")
                activity?.windowManager?.defaultDisplay?.getMetrics(this)
            }

            // Set Peek Height to 80% of the screen
            behaviour.peekHeight = (displayMetrics.heightPixels * 0.8).roundToInt()
            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When numberArg is null, nothing is set up: neither the list nor the empty-state text is
        // shown.
        numberArg?.let { number ->
            numbersArg?.takeIf { it.isNotEmpty() }?.let {
                requireView().findViewById<RecyclerView>(R.id.numbersList).apply {
                    layoutManager = LinearLayoutManager(context)
                    // The lambda reads onNumberSelected at click time, so the callback can be set
                    // after the view exists. If it is null, clicks are ignored.
                    adapter = NumberSelectionAdapter(number, { onNumberSelected?.invoke(it) }, numbersArg!!)
                }
            } ?: run {
                requireView().findViewById<View>(R.id.noNumberText).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.noNumberDescriptionText).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.titleText).visibility = View.GONE
            }
        }
    }
}
