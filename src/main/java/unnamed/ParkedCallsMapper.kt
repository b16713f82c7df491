package unnamed

import android.view.Gravity
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Gives each tab of the calls sheet a text view as its custom view; the controller fills in the
 * titles with their call counts.
 */
class ParkedCallsMapper(private val controller: ActiveCallsTabsController, private val id: Int) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val context = controller.rootView?.context ?: return
        tab.customView = TextView(context).apply {
            gravity = Gravity.CENTER
            maxLines = 1
        }
    }
}
