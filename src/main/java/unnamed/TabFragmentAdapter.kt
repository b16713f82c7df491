/*
 * Serves two pages to a ViewPager2, each being the fragment the host has placed in
 * fragmentsByPosition. Creating a page that has no registered fragment throws.
 */
package unnamed

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabFragmentAdapter(
  fragment: Fragment,
  val onPageChanged: (Int, Int) -> Unit
) : FragmentStateAdapter(fragment) {

  var lastPosition = 0

  /**
   * Contract for pages that are told when they become visible or hidden.
   */
  interface OnVisibilityChangedListener {
    fun onVisibilityChanged(visible: Boolean)
  }

  var fragmentsByPosition = SparseArray<Fragment>()
  var selectedPosition: Int = 0

  override fun getItemCount(): Int = 2

  /**
   * The page fragment the host registered for this position in fragmentsByPosition.
   */
  override fun createFragment(position: Int): Fragment =
    fragmentsByPosition[position] ?: throw IllegalStateException("No page registered at $position")

}
