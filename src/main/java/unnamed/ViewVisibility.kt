package unnamed

import android.view.View

/** Hides the view and frees its space. */
fun View.makeGone() {
    visibility = View.GONE
}

/** Shows the view. */
fun View.makeVisible() {
    visibility = View.VISIBLE
}
