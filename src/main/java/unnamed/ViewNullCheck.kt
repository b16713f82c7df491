/*
 * Singleton View callback whose invoke takes a non-null View and does nothing.
 */
package unnamed

import android.view.View

object ViewNullCheck : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
