/*
 * Controls the bottom sheet of active-call tabs inside a fragment, with a behavior bound to the
 * activeCallsTabsContainerContainer frame and a peek height of about 79 dp. attachCallbacks hands
 * the tab listener to the tabs controller, sets it up, and registers a sheet callback whose
 * onSlide fades the tabs container background. onStateChanged recolors the tabs, indicator and
 * separators between collapsed and dragging, and fires the dismiss callback when the sheet is
 * hidden. It also turns hiding off once the sheet settles, while hideSheet turns hiding back on
 * first.
 */
package com.dorvalin.freshcaller.calls.calling

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.bottomsheetview.BottomSheetView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import kotlin.math.roundToInt
import unnamed.ActiveCallsTabListener
import unnamed.ActiveCallsTabsController
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

class ActiveCallsBottomSheetView(private val tabsHolder: ActiveCallsTabsController,
                                 private val fragment: androidx.fragment.app.Fragment,
                                 view: View,
                                 lifecycleOwner: LifecycleOwner,
                                 dismissCallback: () -> Unit = {})
    : BottomSheetView<FrameLayout>(view, lifecycleOwner, dismissCallback) {

    // Set as the tabs' selection listener in attachCallbacks()
    private val sheetCallback = ActiveCallsTabListener(this)
    override fun hideSheet() {
        // Hiding is enabled first because onStateChanged turns isHideable off once the sheet is
        // expanded or collapsed.
        behavior.setHideable(true)
        super.hideSheet()
    }

    override fun onStateChanged(view: View, newState: Int) {
        // Nothing is done after the fragment is detached, since requireActivity would throw.
        if(fragment.isAdded) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissCallback()
            }

            if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // Dragging uses the expanded colors (accent and primary), and only the collapsed
                // state uses the call-parking collapsed colors.
                val isCollapsed = newState == BottomSheetBehavior.STATE_COLLAPSED

                if (fragment.isAdded) {
                    tabsHolder.updateTabTextColors(
                        ContextCompat.getColor(
                            fragment.requireActivity(),
                            if (isCollapsed) R.color.call_parking_tab_collapsed_selected_text_color else R.color.colorAccent
                        ),
                        ContextCompat.getColor(
                            fragment.requireActivity(),
                            if (isCollapsed) R.color.call_parking_tab_collapsed_unselected_text_color else R.color.colorPrimary
                        )
                    )
                    val indicatorColor = ContextCompat.getColor(
                        fragment.requireActivity(),
                        if (isCollapsed) R.color.call_parking_tab_collapsed_selected_text_color else R.color.colorAccent
                    )
                    tabsHolder.rootView?.findViewById<TabLayout>(R.id.activeCallsTabLayout)!!
                        .setSelectedTabIndicatorColor(indicatorColor)
                    // Re-selects the current tab, updating the indicator
                    val tabLayout = tabsHolder.rootView?.findViewById<TabLayout>(R.id.activeCallsTabLayout)!!
                    tabLayout.selectTab(tabLayout.getTabAt(tabLayout.selectedTabPosition), true)
                    this.view!!.findViewById<View>(R.id.separator).background = ContextCompat.getDrawable(
                        fragment.requireActivity(),
                        if (isCollapsed) R.drawable.call_parking_bottom_sheet_separator_collapsed else R.drawable.call_parking_bottom_sheet_separator_expanded
                    )
                    this.view!!.findViewById<View>(R.id.tabLayoutSeparator).background = ContextCompat.getDrawable(
                        fragment.requireActivity(),
                        if (isCollapsed) R.color.call_parking_active_tab_view_bottom_line_collapsed else R.color.call_parking_active_tab_view_bottom_line_expanded
                    )
                }
            }

            // A sheet that has settled open or collapsed can no longer be swiped away; only
            // hideSheet makes it hideable again.
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.isHideable = false
            }
        }
    }

    public override val behavior = BottomSheetBehavior.from<FrameLayout>(
            view.findViewById<FrameLayout>(R.id.activeCallsTabsContainerContainer)
    ).apply {
        val context = fragment.context
        // The dp value is rounded to pixels: at density 2.0 the result is 158.5, which truncates
        // to 158 px, and with no context the peek height is 0.
        peekHeight = if (context == null) 0 else (context.resources.displayMetrics.density * 79.0 + 0.5).toFloat().toInt()
    }

    fun attachCallbacks() {
        tabsHolder.tabSelectedListener = sheetCallback
        tabsHolder.setup(isExpanded)

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(v: View, newState: Int) {
                Timber.d("CALL_PARKING Bottomsheetview state changed $newState")
            }

            override fun onSlide(v: View, slideOffset: Float) {
                // The slide offset is mapped into the range from lowerBoundAlpha to
                // upperBoundAlpha, scaled to 255 and floored at floorAlpha. For example, an offset
                // of 0.05 gives 0.5 × 255 = 127.5, which rounds to 128; an offset of 0.1 or more
                // gives 255; an offset of 0 or below gives 30.6, which rounds to 31.
                val alpha = Math.max(floorAlpha, Math.min((slideOffset - lowerBoundAlpha) / (upperBoundAlpha - lowerBoundAlpha), 1f) * 255f)
                tabsHolder.rootView?.findViewById<ConstraintLayout>(R.id.activeCallsTabsContainer)!!
                    .background.alpha = alpha.roundToInt()
            }
        })
    }

    companion object {
        /**
         * These values live in the companion object, so they are shared by every instance, and a
         * change to them affects all sheets.
         */
        private var isExpanded = false
        var lowerBoundAlpha = 0f
        var upperBoundAlpha = 0.1f
        var floorAlpha = 30.6f
    }

}
