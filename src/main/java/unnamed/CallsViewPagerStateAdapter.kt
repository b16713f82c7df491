package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.dorvalin.freshcaller.dialpad.DialPadFragment

/**
 * The home screen's pages, each known by a key: 0 my calls, 3 all calls (left out when the agent's
 * call logs are restricted), 1 contacts and 2 the keypad (the dial pad).
 */
class CallsViewPagerStateAdapter(
    fragmentManager: FragmentManager,
    hideAllCalls: Boolean,
    private val isUcrContactFlowForDesk: Boolean
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val keys: List<Int> = if (hideAllCalls) listOf(MY_CALLS, CONTACTS, KEYPAD) else listOf(MY_CALLS, ALL_CALLS, CONTACTS, KEYPAD)

    override fun getCount(): Int = keys.size

    override fun getItem(position: Int): Fragment = when (keys[position]) {
        MY_CALLS -> MyCallsFragment()
        ALL_CALLS -> AllCallsFragment()
        KEYPAD -> DialPadFragment()
        else -> ContactsFragment()
    }

    /** The key of the page at position. */
    fun getFragmentKey(position: Int): Int = keys[position]

    /** The position of the page with key; a missing page (restricted all calls) gives the first. */
    fun getFragmentPosition(key: Int): Int = keys.indexOf(key).coerceAtLeast(0)

    private var dialPad: DialPadFragment? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            if (it is DialPadFragment) {
                dialPad = it
                // Hidden until it is the page shown.
                if (it.view == null) it.userVisibleHint = false
            }
        }

    /** The dial pad learns that it is shown or hidden from its user-visible hint; the other pages from being resumed. */
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        dialPad?.takeIf { it.view != null && it.userVisibleHint != (it === item) }?.let { it.userVisibleHint = it === item }
    }

    companion object {
        const val MY_CALLS = 0
        const val CONTACTS = 1
        const val KEYPAD = 2
        const val ALL_CALLS = 3
    }
}
