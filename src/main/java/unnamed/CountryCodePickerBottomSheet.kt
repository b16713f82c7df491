/*
 * Shows a searchable country-code list in a bottom-sheet dialog capped at 80% of the screen
 * height. The country to mark comes from the fragment arguments and is handed, with
 * onCountrySelected, to the list adapter when the view is created. A global-layout listener, added
 * in onStart and removed in onStop, re-applies the peek height whenever the sheet grows to the
 * cap. A Boolean subject, filtered for repeats, swaps between the list and an empty-result group,
 * and its subscription is cleared when the view is destroyed.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject
import kotlin.math.roundToInt

class CountryCodePickerBottomSheet : BottomSheetDialogFragment() {
    companion object {
        val TAG = CountryCodePickerBottomSheet::class.java.name
        val COUNTRY_ARG_KEY = "${TAG}.COUNTRY_KEY"
    }

    lateinit var countryCodeAdapter: CountryCodeAdapter
    /**
     * Throws if the fragment has no arguments. A missing country yields null, which leaves
     * countryCodeAdapter uninitialised.
     */
    private val selectedCountry: CountryCode? by lazy { arguments!!.getParcelable<CountryCode>(COUNTRY_ARG_KEY) }
    /**
     * Read only in onViewCreated, so assign it before the view is created; later changes do not
     * reach the adapter.
     */
    var onCountrySelected: (CountryCode) -> Unit = { Unit }
    /**
     * Computed once as 80% of the display height in pixels, e.g. 2000 px gives 1600. If no
     * activity is attached, the metrics stay zero and the cap is 0.
     */
    private val maxHeight: Number by lazy {
        DisplayMetrics().run {
            activity?.windowManager?.defaultDisplay?.getMetrics(this)
            return@lazy (heightPixels * 0.8).roundToInt()
        }
    }

    private val searchSubject: PublishSubject<Boolean> = PublishSubject.create()

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val viewHeight = view?.height ?: 0
        // Only when the laid-out view reaches the cap is the peek height reset to the cap and a
        // new layout requested.
        if (viewHeight >= maxHeight.toInt()) {
            dialog?.run {
                BottomSheetBehavior.from(findViewById<View>(R.id.design_bottom_sheet)).setPeekHeight(maxHeight.toInt())
            }
            view?.requestLayout()
        }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun getTheme() = R.style.BottomSheetDialogThemeWithInput

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogThemeWithInput)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_bottom_sheet_country_code_picker, container, false)
    }

    /**
     * The same globalLayoutListener instance is added here and removed in onStop. Removal needs that
     * exact instance.
     */
    override fun onStart() {
        super.onStart()
        dialog?.run {
            BottomSheetBehavior.from(findViewById<View>(R.id.design_bottom_sheet)).setPeekHeight(maxHeight.toInt())
            view?.requestLayout()
        }

        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onStop() {
        super.onStop()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroyView() {
        // Unlike dispose, clear lets the same CompositeDisposable accept new subscriptions if the
        // view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectedCountry?.also {
            countryCodeAdapter = CountryCodeAdapter(requireContext(), it, onCountrySelected = onCountrySelected)
        }

        // Throws UninitializedPropertyAccessException when no country was passed, because the
        // adapter is only built inside the block above.
        countryCodeAdapter.registerAdapterDataObserver(CountryListObserver(this))

        view.findViewById<RecyclerView>(R.id.countryList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = countryCodeAdapter
        }

        view.findViewById<AppCompatImageView>(R.id.closeIcon).setOnClickListener { dismiss() }

        view.findViewById<AppCompatEditText>(R.id.searchCountry).addTextChangedListener(
                CountrySearchWatcher(this)
        )

        // Repeated equal values are dropped, so after a true the visibility is checked again only
        // once a false has arrived in between.
        disposables.add(
                searchSubject
                        .distinctUntilChanged()
                        .subscribe({
                            // A false value leaves both views as they are.
                            if(it) {
                                val visibility = if (countryCodeAdapter.isEmpty()) View.VISIBLE else View.GONE
                                view?.findViewById<Group>(R.id.emptyResultGroup)?.visibility = visibility
                                view?.findViewById<RecyclerView>(R.id.countryList)?.visibility =
                                        if (countryCodeAdapter.isEmpty()) View.GONE else View.VISIBLE
                            }
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }
}
