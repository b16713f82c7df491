package unnamed

import com.google.android.material.tabs.TabLayout

/**
 * Keeps the pager adapter's selected page and tells the pages when they come into view or leave
 * it (a page is told only once its view exists).
 */
class TabSelectionListener(private val controller: ActiveCallsTabsController) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val adapter = controller.activeCallsPagerAdapter
        adapter.lastPosition = adapter.selectedPosition
        adapter.selectedPosition = tab.position
        (adapter.fragmentsByPosition[tab.position]?.takeIf { it.view != null } as? TabFragmentAdapter.OnVisibilityChangedListener)
            ?.onVisibilityChanged(true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        (controller.activeCallsPagerAdapter.fragmentsByPosition[tab.position]?.takeIf { it.view != null } as? TabFragmentAdapter.OnVisibilityChangedListener)
            ?.onVisibilityChanged(false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
