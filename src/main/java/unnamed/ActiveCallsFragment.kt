/*
 * Shows the active calls as a full-height bottom sheet whose tabs come from an injected
 * controller. The controller is set up once the view exists. It receives the tab colour listener,
 * the parking flag and an optional initial tab from the fragment arguments. onStart then stretches
 * the sheet to the parent's height. Dismissing the sheet runs onDismissCallback, which does
 * nothing unless a caller replaces it.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.dorvalin.freshcaller.R
import com.google.android.material.tabs.TabLayout
import com.heapanalytics.android.internal.HeapInternal
import dagger.Lazy
import javax.inject.Inject

class ActiveCallsFragment: DaggerBottomSheetDialogFragment() {

    companion object {
        @JvmField val TAG = ActiveCallsFragment::class.java.name
    }

    @Inject
    lateinit var activeCallsTabView: Lazy<ActiveCallsTabsController>

    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
  }

    var onDismissCallback: () -> Unit = EmptyDismissAction

    private val tabColorListener = TabColorListener()

    /**
     * The default dismiss action is a no-op, so onDismiss can invoke the callback without a null
     * check.
     */
    object EmptyDismissAction : () -> Unit {
    override operator fun invoke() {}
}

    override fun getTheme() = R.style.BottomSheetDialogTheme

    class TabColorListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            HeapInternal.capture_com_google_android_material_tabs_TabLayout_OnTabSelectedListener_onTabSelected(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Each tab's custom view must be a TextView; a null tab or any other view makes the
            // cast throw.
            val textView = tab?.customView as TextView
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorPrimary))
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            HeapInternal.capture_com_google_android_material_tabs_TabLayout_OnTabSelectedListener_onTabSelected(tab)
            val textView = tab?.customView as TextView
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorAccent))
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_active_calls_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is resized only when a dialog exists; design_bottom_sheet is the Material
        // container whose height is forced to MATCH_PARENT.
        val dialog = dialog
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams

            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activeCallsTabView.get().apply {
            tabSelectedListener = tabColorListener
            setup(arguments?.getBoolean("isCallParkingEnabled") ?: false)
            // Only "incoming" selects the second page, and any other or missing value keeps the
            // first. The jump is skipped when the adapter has fewer pages, for example a single
            // page.
            val tabIndex = if (arguments?.getString("tabToShow") == "incoming") 1 else 0
            if (tabIndex < activeCallsPagerAdapter.itemCount) {
                (rootView?.findViewById<View>(R.id.activeCallsViewPager) as ViewPager2)
                    .setCurrentItem(tabIndex, false)
            }
            (rootView?.findViewById<View>(R.id.activeCallsTabLayout) as TabLayout)
                .setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(),R.color.colorAccent))
            updateTabTextColors(ContextCompat.getColor(requireContext(),R.color.colorAccent),ContextCompat.getColor(requireContext(),R.color.colorPrimary))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback()
    }

}
