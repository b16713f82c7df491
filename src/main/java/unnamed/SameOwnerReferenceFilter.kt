package unnamed

import java.lang.ref.WeakReference

/**
 * Matches references that are cleared or point to [owner].
 */
class SameOwnerReferenceFilter(val owner: Owner) : (WeakReference<Owner>) -> Boolean {

    override fun invoke(reference: WeakReference<Owner>): Boolean {
        // Identity check: an owner that is equal but a distinct instance does not match.
        return reference.get() == null || reference.get() === owner
    }
}
