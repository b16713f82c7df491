package unnamed

open class cs0(
    parent: as0?
) : is0(true), po {
    @JvmField
    val m: Boolean

    init {
        E(parent)
        // True when some ancestor job in the parent chain reports r().
        var handles = false
        // The walk starts from t()'s r(). A t() that is not a dm stops it.
        var job: is0? = (t() as? dm)?.r()
        while (job != null) {
            if (job.r()) {
                handles = true
                break
            }
            job = (job.t() as? dm)?.r()
        }
        // Fixed at construction, because m is a val.
        m = handles
    }

    override fun r(): Boolean = m
}
