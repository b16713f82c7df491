package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The home screen's pages, each known by a key: 0 my calls, 3 all calls (left out when the agent's
 * call logs are restricted) and 1 contacts.
 */
class CallsViewPagerStateAdapter(
    fragmentManager: FragmentManager,
    hideAllCalls: Boolean,
    private val isUcrContactFlowForDesk: Boolean
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val keys: List<Int> = if (hideAllCalls) listOf(MY_CALLS, CONTACTS) else listOf(MY_CALLS, ALL_CALLS, CONTACTS)

    override fun getCount(): Int = keys.size

    override fun getItem(position: Int): Fragment = when (keys[position]) {
        MY_CALLS -> MyCallsFragment()
        ALL_CALLS -> AllCallsFragment()
        else -> ContactsFragment()
    }

    /** The key of the page at position. */
    fun getFragmentKey(position: Int): Int = keys[position]

    /** The position of the page with key; a missing page (restricted all calls) gives the first. */
    fun getFragmentPosition(key: Int): Int = keys.indexOf(key).coerceAtLeast(0)

    companion object {
        const val MY_CALLS = 0
        const val CONTACTS = 1
        const val ALL_CALLS = 3
    }
}
