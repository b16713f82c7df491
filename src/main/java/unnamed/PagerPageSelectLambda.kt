/*
 * Two-int callback that forwards both values unchanged to the tabs controller's updateTabCounts.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class PagerPageSelectLambda(private val pager: ActiveCallsTabsController) :
    Lambda<Unit>(2), Function2<Int, Int, Unit> {

    override fun invoke(position: Int, iteratorLimit: Int) {
        pager.updateTabCounts(position, iteratorLimit)
    }
}
