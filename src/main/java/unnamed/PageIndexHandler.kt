/*
 * Records a new page position as lastPosition, then reports it with selectedPosition through
 * onPageChanged.
 */
package unnamed

internal class PageIndexHandler(val owner: TabFragmentAdapter) : (Int) -> Unit {

    @Override
    override fun invoke(position: Int) {
        owner.lastPosition = position
        owner.onPageChanged.invoke(position, owner.selectedPosition)
    }
}
