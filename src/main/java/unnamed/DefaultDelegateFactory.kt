/*
 * Supplies a new ThreadLocalRandomProvider as the delegate on each createDelegate call.
 */
package unnamed

open class DefaultDelegateFactory(
) : BaseDelegateFactory() {
    override fun createDelegate(): RandomProvider = ThreadLocalRandomProvider()
}
