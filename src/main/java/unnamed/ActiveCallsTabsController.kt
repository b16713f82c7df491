/*
 * Connects the pager in rootView to its tab layout. The pager has two pages: a CallListFragment at
 * position 0 and an IncomingCallsFragment at position 1. Each tab title shows its page's latest
 * count. setup must run first, because it fills the adapter, attaches the mediator, registers the
 * listeners and writes zero counts. After that, each page's onCountChanged callback stores its
 * count in tabCounts and rewrites both titles through updateTabCounts.
 */
package unnamed

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.incomingcalls.IncomingCallsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ActiveCallsTabsController(
    val rootView: View?,
    val containerFragment: Fragment,
    val application: Application
) {
    /**
     * Format string for the first tab's title, filled with that page's count; setup picks it from
     * includeMissedCalls.
     */
    @StringRes
    var titleRes: Int = R.string.tab_completed_or_parked_calls_title
    /**
     * This listener is registered only if it is assigned before setup runs; assigning it later
     * never reaches the tab layout.
     */
    var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Created in setup; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var activeCallsPagerAdapter: TabFragmentAdapter
    /** The pages' last counts: completed or parked calls, incoming calls. */
    private var tabCounts = Pair(0, 0)
    fun updateTabTextColors(selectTextColor: Int, unselectTextColor: Int) {
        val tabCount = rootView!!.findViewById<TabLayout>(R.id.activeCallsTabLayout).tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tab = rootView.findViewById<TabLayout>(R.id.activeCallsTabLayout).getTabAt(i)!!
                // Every tab needs a TextView custom view here, otherwise the cast throws.
                val textView = tab.customView as TextView
                if (tab.isSelected) {
                    textView.setTextColor(selectTextColor)
                } else {
                    textView.setTextColor(unselectTextColor)
                }
            }
        }
    }

    fun setup(includeMissedCalls: Boolean) {
        titleRes =
            if (includeMissedCalls) R.string.tab_completed_or_parked_calls_title else R.string.tab_completed_calls_title
        activeCallsPagerAdapter = TabFragmentAdapter(containerFragment, PagerPageSelectLambda(this))
        // The pages: the completed or parked calls, and the incoming ones; each reports its count
        // for its tab's title.
        activeCallsPagerAdapter.fragmentsByPosition.put(0, CallListFragment().apply {
            // The other page's count comes from tabCounts. If page 0 reports 3 while page 1 last
            // reported 2, the titles read 3 and 2.
            onCountChanged = { count -> tabCounts = Pair(count, tabCounts.second); updateTabCounts(count, tabCounts.second) }
        })
        activeCallsPagerAdapter.fragmentsByPosition.put(1, IncomingCallsFragment().apply {
            onCountChanged = { count -> tabCounts = Pair(tabCounts.first, count); updateTabCounts(tabCounts.first, count) }
        })
        rootView!!.findViewById<ViewPager2>(R.id.activeCallsViewPager).adapter = activeCallsPagerAdapter
        // With two pages, a limit of 1 keeps the page that isn't shown created alongside the shown
        // one.
        rootView.findViewById<ViewPager2>(R.id.activeCallsViewPager).offscreenPageLimit = 1
        // This must come after the adapter is set, because attach throws IllegalStateException on
        // a pager without an adapter. ParkedCallsMapper configures each tab as the mediator
        // creates it.
        TabLayoutMediator(
            rootView.findViewById<TabLayout>(R.id.activeCallsTabLayout),
            rootView.findViewById<ViewPager2>(R.id.activeCallsViewPager),
            ParkedCallsMapper(this, 3)
        ).attach()
        tabSelectedListener?.let {
            rootView.findViewById<TabLayout>(R.id.activeCallsTabLayout).addOnTabSelectedListener(it)
        }
        rootView.findViewById<TabLayout>(R.id.activeCallsTabLayout).addOnTabSelectedListener(TabSelectionListener(this))
        used@ for (i in 0 until rootView.findViewById<ViewPager2>(R.id.activeCallsViewPager)!!.childCount) {
            val child = rootView.findViewById<ViewPager2>(R.id.activeCallsViewPager)!!.getChildAt(i)
            if (child is RecyclerView) {
                // Disable nested scrolling on the pager's internal RecyclerView
                child.isNestedScrollingEnabled = false

                break@used
            }
        }
        // Writes titles with zero counts until the pages report.
        updateTabCounts(0, 0)
    }

    /**
     * The first count fills titleRes on tab 0 and the second fills the incoming calls title on tab
     * 1. A missing tab, or a custom view that isn't a TextView, is skipped, and tabCounts is not
     * changed here.
     */
    fun updateTabCounts(totalActiveCalls: Int, totalAnsweredCalls: Int) {
        val firstTab = rootView!!.findViewById<TabLayout>(R.id.activeCallsTabLayout).getTabAt(0)
        firstTab?.customView?.let {
            (it as? TextView)?.text =
                rootView.context?.getString(titleRes, (totalActiveCalls).toString())
        }
        val secondTab = rootView.findViewById<TabLayout>(R.id.activeCallsTabLayout).getTabAt(1)
        secondTab?.customView?.let {
            (it as? TextView)?.text = rootView.context?.getString(
                R.string.tab_incoming_calls_title,
                totalAnsweredCalls.toString()
            )
        }
    }
}
