/*
 * Hides the keyboard of the owning contacts fragment as soon as its list is dragged or starts
 * settling.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(val owner: ContactsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING) {
            ContactsFragment.hideKeyboard(owner)
        }
    }
}
