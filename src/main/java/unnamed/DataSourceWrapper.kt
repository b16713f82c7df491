/*
 * Wraps an existing ua1 by building itself from that object's fields, with r wrapped in cb1. It
 * forwards k() to the wrapped object, returns true from m() and n(), and ignores calls to i and p.
 */
package unnamed

class DataSourceWrapper<T : Any>(
        val pagedList: ua1<T>
) : ua1<T>(
    pagedList.l(),
    pagedList.p,
    pagedList.q, cb1(pagedList.r),
    pagedList.s
) {
    val supportsPrevious: Boolean = true
    val supportsNext: Boolean = true

    override fun k(): Any? = pagedList.k()

    override fun m(): Boolean = supportsNext

    override fun n(): Boolean = supportsPrevious

    override fun i(listener: (hv0, gv0) -> Unit) {
    }

    override fun p(index: Int) {
    }
}
