/*
 * Returns its argument unchanged, cast to non-null Any, so a null argument throws.
 */
package unnamed

object IdentityFunction : (Any?) -> Any {

    override fun invoke(kClass: Any?): Any {
        return kClass as Any
    }

}
