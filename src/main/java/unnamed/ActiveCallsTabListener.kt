/*
 * Recolors the custom text view of each active-calls tab as it is selected or unselected, and
 * reports selection and reselection to HeapInternal. The color depends on whether the bottom sheet
 * of the given view is collapsed.
 */
package unnamed

import android.widget.TextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.ActiveCallsBottomSheetView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.heapanalytics.android.internal.HeapInternal

class ActiveCallsTabListener(private val view : ActiveCallsBottomSheetView) : TabLayout.OnTabSelectedListener{

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // The cast throws if the tab is null or its custom view is not a TextView, so every tab
        // must carry a TextView as its custom view.
        val tabTextView = tab?.customView as TextView
        if (view.behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            tabTextView.setTextColor(tabTextView.context.themeAwareColor(R.color.colorPrimary))
        }else{
            tabTextView.setTextColor(tabTextView.context.themeAwareColor(R.color
                    .call_parking_tab_collapsed_unselected_text_color))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        HeapInternal.capture_com_google_android_material_tabs_TabLayout_OnTabSelectedListener_onTabSelected(tab)
        val tabTextView = tab?.customView as TextView
        // Any sheet state other than collapsed uses the accent color for the selected tab; only
        // the collapsed state uses the call-parking collapsed palette.
        if (view.behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            tabTextView.setTextColor(tabTextView.context.themeAwareColor(R.color
                    .colorAccent))
        }else{
            tabTextView.setTextColor(tabTextView.context.themeAwareColor(R.color
                    .call_parking_tab_collapsed_selected_text_color))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        HeapInternal.capture_com_google_android_material_tabs_TabLayout_OnTabSelectedListener_onTabSelected(tab)
    }

}
